// Stand-in for Firebase Realtime Database internals (not served here): a listen query spec.
package f5

data class r_2(val a: List<String>, val b: Map<String, Any?>)
