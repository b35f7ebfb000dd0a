// Stand-in for Firebase Realtime Database internals (not served here): a listen Tag.
package h5

class C_2(val a: Long)
