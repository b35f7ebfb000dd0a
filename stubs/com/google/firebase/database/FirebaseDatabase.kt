// Stand-in for Firebase Realtime Database (not served here): an in-memory tree in this process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal val root = HashMap<String, Any?>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}
