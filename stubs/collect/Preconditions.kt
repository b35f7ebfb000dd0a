// Stand-in for Firebase Realtime Database's hard assert (not served here).
package collect

object Preconditions {
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw AssertionError("hardAssert failed: $message")
    }
}
