// Stand-in for Firebase Realtime Database internals (not served here): a Repo and its persistent connection (listens kept, messages recorded instead of sent).
package h5

import android.util.Log

/**
 * Outgoing messages are appended to sent instead of going to a server, and idle only means that no
 * listens remain.
 */
class k_2(val c: Connection) {
    class Logger(private val tag: String) {
        fun z() = Log.isLoggable(tag, Log.DEBUG)

        fun g(message: String, e: Throwable?) {
            Log.d(tag, message, e)
        }
    }

    class Connection(var connected: Boolean) {
        val y = Logger("PersistentConnection")
        val p = HashMap<f5.r_2, f5.p_2>()
        val sent = ArrayList<Pair<String, Map<*, *>>>()
        var idle = false

        fun a() = connected

        fun f(spec: f5.r_2) = p.remove(spec)

        fun n(action: String, isSensitive: Boolean, data: Map<*, *>, onComplete: Any?) {
            sent.add(action to data)
        }

        fun b() {
            idle = p.isEmpty()
        }

        fun l(listen: f5.p_2) {
            val request = HashMap<String, Any?>()
            request["p"] = u4.i1_2.G(listen.b.a)
            if (listen.d != null) {
                request["q"] = listen.b.b
                request["t"] = listen.d
            }
            n("q", false, request, null)
        }
    }
}
