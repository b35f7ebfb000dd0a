/*
 * Builds an empty EnumSet for a declared EnumSet<E> type. With no type argument, or one that is
 * not an enum class, it throws JsonIOException.
 */
package constructors

import com.google.gson.JsonIOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet

class EnumSetFactory(private val type: Type) : ObjectFactory {
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val element = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
        if (element is Class<*> && element.isEnum) return EnumSet.noneOf(element as Class<out Enum<*>>)
        throw JsonIOException("Invalid EnumSet type: $type")
    }
}
