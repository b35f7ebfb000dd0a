// Stand-in for Firebase Realtime Database's token change listener (not served here).
package database

interface DatabaseListener {
    fun onAuthTokenChanged(token: String?)
}
