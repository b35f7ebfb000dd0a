// Stand-in for androidx DataStore's internal ReadException state (not public in datastore-core).
package d0

class j0_2(val readException: Throwable, version: Int) : s0_2(version)
