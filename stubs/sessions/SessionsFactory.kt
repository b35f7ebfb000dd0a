// Stand-in for Firebase Sessions (not served): one session per call, for the given app.
package sessions

import com.google.firebase.FirebaseApp
import java.util.UUID

object SessionsFactory {
    class Session(@JvmField val appName: String, @JvmField val sessionId: String)

    @JvmStatic
    fun create(app: FirebaseApp): Any = Session(app.name, UUID.randomUUID().toString().replace("-", ""))
}
