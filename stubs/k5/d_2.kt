// Stand-in for Firebase Realtime Database internals (not served here): the tree visitor.
package k5

interface d_2 {
    fun p(path: h5.g_2, value: Any?, accumulator: Any?): Any?
}
