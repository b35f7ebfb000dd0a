// Stand-in for Firebase Realtime Database internals (not served here): a CompoundWrite, immutable writes by path.
package h5

class b_2(val writes: Map<g_2, p5.v_2> = emptyMap()) {
    fun a(path: g_2, node: p5.v_2) = b_2(writes + (path to node))
}
