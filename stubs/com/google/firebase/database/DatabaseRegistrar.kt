// Stand-in for Firebase Realtime Database's component registrar (not served): its factory gives the database.
package com.google.firebase.database

import com.google.firebase.components.ComponentContainer

object DatabaseRegistrar {
    @JvmStatic fun a(container: ComponentContainer): Any = FirebaseDatabase.getInstance()
}
