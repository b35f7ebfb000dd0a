package com.bumptech.glide

// Static helpers the minifier placed here.
object e_2 {
    // A byte count equal to the "default" marker stands for the whole size.
    @JvmStatic
    fun c(byteCount: Int, size: Int): Int = if (byteCount == -1234567890) size else byteCount
}
