// Stand-in for the OMID SDK's view rectangle (not served): position and size as JSON.
package measure

import org.json.JSONObject

object ViewRects {
    @JvmStatic
    fun toJson(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
