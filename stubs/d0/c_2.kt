// Stand-in for androidx DataStore's internal Data state (not public in datastore-core).
package d0

class c_2(val value: Any?, val hashCode: Int, version: Int) : s0_2(version)
