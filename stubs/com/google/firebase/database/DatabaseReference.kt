// Stand-in for Firebase Realtime Database's DatabaseReference (not served here).
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Reads and writes go to an in-process map and complete at once, with no server; setValue on the
 * root fails here, unlike Firebase.
 */
class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    fun child(name: String) = DatabaseReference(db, path + name.split('/').filter { it.isNotEmpty() })

    @Suppress("UNCHECKED_CAST")
    private fun parent(create: Boolean): MutableMap<String, Any?>? {
        var node: MutableMap<String, Any?> = db.root
        for (p in path.dropLast(1)) {
            node = (node[p] as? MutableMap<String, Any?>) ?: if (create) HashMap<String, Any?>().also { node[p] = it } else return null
        }
        return node
    }

    fun setValue(value: Any?): Task<Void?> {
        val k = key ?: return Tasks.forException(IllegalStateException("root"))
        parent(true)!![k] = value
        return Tasks.forResult(null)
    }

    fun get(): Task<DataSnapshot> {
        val value = if (path.isEmpty()) db.root else parent(false)?.get(path.last())
        return Tasks.forResult(DataSnapshot(key, value))
    }
}
