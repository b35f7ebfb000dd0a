/*
 * Returns a fresh, empty collection for the kind chosen at construction; any kind outside 8 to 11,
 * not only 12, yields a LinkedTreeMap.
 */
package creators

import com.google.gson.internal.LinkedTreeMap
import constructors.ObjectFactory
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap

/** 8 TreeSet, 9 ArrayDeque, 10 ConcurrentSkipListMap, 11 TreeMap, 12 LinkedTreeMap. */
class CollectionCreator(private val kind: Int) : ObjectFactory {
    /**
     * Each call makes a new instance, so objects built from it never share storage.
     */
    override fun construct(): Any = when (kind) {
        8 -> TreeSet<Any?>()
        9 -> ArrayDeque<Any?>()
        10 -> ConcurrentSkipListMap<Any?, Any?>()
        11 -> TreeMap<Any?, Any?>()
        else -> LinkedTreeMap<Any?, Any?>()
    }
}
