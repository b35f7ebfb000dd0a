// Stand-in for Firebase Authentication (not served): nobody is signed in.
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    val currentUser: Any?
        get() = null

    companion object {
        @JvmStatic fun getInstance() = FirebaseAuth()
    }
}
