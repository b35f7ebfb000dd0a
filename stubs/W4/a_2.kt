// Stand-in for Firebase Crashlytics' report JSON transform (not served): writes a report as JSON.
package W4

import V4.O0_2
import com.google.gson.Gson

class a_2 {
    fun d(report: O0_2): String = Gson().toJson(report)

    companion object {
        @JvmField val a = a_2()
    }
}
