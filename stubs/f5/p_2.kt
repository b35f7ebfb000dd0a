// Stand-in for Firebase Realtime Database internals (not served here): an outstanding listen.
package f5

class p_2(val a: Y1.d_2, val b: r_2, val d: Long?, val c: h5.I_2)
