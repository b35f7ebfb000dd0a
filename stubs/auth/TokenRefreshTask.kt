// Stand-in for Firebase Auth's token refresh task (not served).
package auth

class TokenRefreshTask(@JvmField val refresher: Any)
