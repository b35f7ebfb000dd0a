package constructors

import com.google.gson.ReflectionAccessFilter.FilterResult
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object TypeUtils {
    /** No reflection access filters are registered, so reflection is allowed. */
    @JvmStatic
    fun filterResult(): FilterResult = FilterResult.ALLOW

    @JvmStatic
    fun canonicalize(type: Type): Type = TypeToken.get(type).type

    @JvmStatic
    fun rawType(type: Type): Class<*> = TypeToken.get(type).rawType
}
