/*
 * Formats a constructor as its class's full name plus parameter simple names, for example
 * com.a.Foo(String,int).
 */
package reflecthelp

import java.lang.reflect.Constructor

object ReflectionUtils {
    @JvmStatic
    fun constructorToString(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(",", "(", ")") { it.simpleName }
}
