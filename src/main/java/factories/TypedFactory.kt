/*
 * Builds an empty EnumMap keyed by the first type argument of type. For EnumMap<Color, String> the
 * key is Color; a raw type or a non-enum key throws JsonIOException.
 */
package factories

import com.google.gson.JsonIOException
import constructors.ObjectFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap

/** EnumMap factory for its full type. */
class TypedFactory(private val type: Type, kind: Int) : ObjectFactory {
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val key = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
        if (key is Class<*> && key.isEnum) return EnumMap<MyEnum, Any?>(key as Class<MyEnum>)
        throw JsonIOException("Invalid EnumMap type: $type")
    }

    private enum class MyEnum
}
