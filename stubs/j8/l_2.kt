// Stand-in for okio's ByteString (not served): immutable bytes with a cached UTF-8 form.
package j8

class l_2(@JvmField val data: ByteArray) {
    @JvmField var c: String? = null

    companion object {
        @JvmField val d = l_2(ByteArray(0))
    }
}
