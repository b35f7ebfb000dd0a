package constructors

import com.google.gson.reflect.TypeToken
import reflection.AccessResult
import java.lang.reflect.Type

object TypeUtils {
    /** No reflection access filters are registered, so reflection is allowed. */
    @JvmStatic
    fun filterResult(): AccessResult = AccessResult.ALLOW

    @JvmStatic
    fun canonicalize(type: Type): Type = TypeToken.get(type).type

    @JvmStatic
    fun rawType(type: Type): Class<*> = TypeToken.get(type).rawType
}
