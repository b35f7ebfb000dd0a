// Stand-in for androidx DataStore's internal Final state (not public in datastore-core).
package d0

class X_2(val finalException: Throwable) : s0_2(Int.MAX_VALUE)
