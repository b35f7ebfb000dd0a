// Stand-in for Firebase Realtime Database's DataSnapshot (not served here).
package com.google.firebase.database

class DataSnapshot(val key: String?, val value: Any?) {
    fun exists() = value != null
}
