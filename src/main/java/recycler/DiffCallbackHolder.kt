/*
 * Bundles an old list, a new list and a differ, all untyped.
 */
package recycler

class DiffCallbackHolder(@JvmField val oldList: Any?, @JvmField val newList: Any?, @JvmField val differ: Any?)
