// Stand-in for Google UMP's ConsentDebugSettings (not served here).
package com.google.android.ump

import android.content.Context

/**
 * Builder only stores the geography and test ids it is given.
 */
class ConsentDebugSettings private constructor(val debugGeography: Int, val testDeviceIds: List<String>) {
    class Builder(context: Context) {
        private var geography = 0
        private val ids = ArrayList<String>()
        fun setDebugGeography(geography: Int) = apply { this.geography = geography }
        fun addTestDeviceHashedId(id: String) = apply { ids.add(id) }
        fun build() = ConsentDebugSettings(geography, ids)
    }
}
