// Stand-in for the Open Measurement SDK's output device detector (not served here): the last detected status.
package N6

object c_2 {
    @JvmField
    var a = I6.i_2.UNKNOWN
}
