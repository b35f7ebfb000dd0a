// Stand-in for androidx DataStore's internal State (not public in datastore-core): a state with its version.
package d0

abstract class s0_2(val a: Int)
