// Stand-in for Firebase Realtime Database internals (not served here): a request result callback.
package Y1

class d_2(val kind: Int, val owner: Any, val a: h5.I_2, val flag: Boolean)
