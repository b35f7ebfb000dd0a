/*
 * Creates a new empty collection on every construct() call, chosen by kind; any kind other than 8,
 * 9 or 10 yields a LinkedHashMap.
 */
package defaults

import constructors.ObjectFactory
import java.util.concurrent.ConcurrentHashMap

/** 8 LinkedHashSet, 9 ArrayList, 10 ConcurrentHashMap, 11 LinkedHashMap. */
class DefaultCreator(private val kind: Int) : ObjectFactory {
    override fun construct(): Any = when (kind) {
        8 -> LinkedHashSet<Any?>()
        9 -> ArrayList<Any?>()
        10 -> ConcurrentHashMap<Any?, Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }
}
