// Stand-in for Glide's internal DefaultImageHeaderParser.Reader (not public in glide 4.16).
package R1

interface k_2 {
    fun f(): Int
    fun s(): Short
    fun k(length: Int, buffer: ByteArray): Int
    fun skip(n: Long): Long
}
