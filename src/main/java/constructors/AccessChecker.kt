package constructors

import java.lang.reflect.AccessibleObject

/** Whether reflection may use a member without setAccessible (Java 9+ canAccess; always true before). */
class AccessChecker {
    fun canAccess(obj: Any?, accessibleObject: AccessibleObject): Boolean = try {
        AccessibleObject::class.java.getMethod("canAccess", Any::class.java).invoke(accessibleObject, obj) as Boolean
    } catch (e: NoSuchMethodException) {
        true
    }

    companion object {
        @JvmField
        val INSTANCE = AccessChecker()
    }
}
