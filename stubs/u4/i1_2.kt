// Stand-in for Firebase Realtime Database internals (not served here): path formatting and hard asserts.
package u4

object i1_2 {
    @JvmStatic
    fun G(path: List<String>): String = "/" + path.joinToString("/")

    @JvmStatic
    fun z(condition: Boolean, message: String) {
        if (!condition) throw AssertionError("hardAssert failed: " + message)
    }
}
