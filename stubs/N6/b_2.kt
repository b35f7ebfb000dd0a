// Stand-in for the Open Measurement SDK's JSON helper (not served here): a view rectangle as JSON.
package N6

import org.json.JSONObject

object b_2 {
    @JvmStatic
    fun a(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}
