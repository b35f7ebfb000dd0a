// Stand-in for Firebase Realtime Database internals (not served here): the ListenProvider.
package h5

interface A_2 {
    fun y(query: m5.i_2, tag: C_2?, hashSource: I_2, completion: I_2)
    fun q(query: m5.i_2)
}
