package com.mbridge.msdk.playercommon

// String joining helpers the minifier placed here.
object a_2 {
    @JvmStatic
    fun p(first: String?, second: String): StringBuilder = StringBuilder().append(first).append(second)

    @JvmStatic
    fun i(first: String, second: String): String = first + second
}
