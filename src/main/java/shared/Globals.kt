/*
 * Holds the Firebase auth instance and a current user for the whole process, and casts a handler
 * to a support-library boundary class.
 */
package shared

import com.google.firebase.auth.FirebaseAuth
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import java.lang.reflect.InvocationHandler

object Globals {
    @JvmField var auth: FirebaseAuth? = FirebaseAuth.getInstance()
    @JvmField var currentUser: Any? = null

    /**
     * A handler that is not an InvocationHandler fails the cast, and a null result throws.
     */
    @JvmStatic
    fun castBoundary(cls: Class<*>, handler: Any?): Any =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(cls, handler as InvocationHandler)!!
}
