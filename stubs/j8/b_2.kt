// Stand-in for okio's offset and count check (not served).
package j8

object b_2 {
    @JvmStatic
    fun g(size: Int, offset: Int, byteCount: Int) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}
