// Stand-in for Firebase Realtime Database's Repo (not served here): a logger and the connection that carries auth.
package database

import android.util.Log

class AuthenticationHolder(val connection: Connection) {
    val logger = Logger("Repo")

    class Logger(private val tag: String) {
        fun debug(message: String, e: Throwable?) {
            Log.d(tag, message, e)
        }
    }

    /** The persistent connection: the last token and the messages it sent. */
    class Connection(var connected: Boolean) {
        val logger = Logger("PersistentConnection")
        var authToken: String? = null
        val sent = ArrayList<String>()

        fun isConnected() = connected

        fun sendAuth(restoreStateAfterComplete: Boolean) {
            sent.add("auth:" + authToken)
        }

        fun sendAction(action: String, isSensitive: Boolean, data: Map<*, *>, onComplete: Any?) {
            sent.add(action + data)
        }
    }
}
