// Stand-in for Firebase Realtime Database internals (not served here): a Node holding a value.
package p5

data class v_2(val value: Any?)
