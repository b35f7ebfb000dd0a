// Stand-in for Firebase Realtime Database internals (not served here): a Path.
package h5

data class g_2(val segments: List<String>) {
    fun a() = segments

    fun b(child: g_2) = g_2(segments + child.segments)
}
