// Stand-in for Firebase Realtime Database internals (not served here): a QuerySpec, path and wire params.
package m5

class i_2(val a: h5.g_2, val b: Params) {
    class Params(private val wire: Map<String, Any?>) {
        fun a() = wire
    }
}
