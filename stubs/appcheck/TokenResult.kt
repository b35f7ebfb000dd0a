// Stand-in for Firebase App Check's token result (not served here).
package appcheck

class TokenResult(val token: String, val error: Exception?)
