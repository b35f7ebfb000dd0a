// Stand-in for androidx DataStore's internal UnInitialized state (not public in datastore-core).
package d0

class t0_2 private constructor() : s0_2(-1) {
    companion object {
        @JvmField
        val b = t0_2()
    }
}
