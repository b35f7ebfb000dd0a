// Stand-in for okio's Base64 alphabet (not served).
package j8

object a_2 {
    @JvmField val a: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
}
