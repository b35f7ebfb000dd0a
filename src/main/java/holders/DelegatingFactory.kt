/*
 * Gson object factory built either to call a no-args constructor or to fail with a message.
 */
package holders

import com.google.gson.JsonIOException
import constructors.ObjectFactory
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/** Kind 26 calls the no-args constructor; kind 25 fails with the message. */
class DelegatingFactory private constructor(private val constructor: Constructor<*>?, private val message: String?) : ObjectFactory {
    constructor(constructor: Constructor<*>, kind: Int) : this(constructor, null)
    constructor(message: String, kind: Int) : this(null, message)

    override fun construct(): Any {
        // Without a constructor, every call throws JsonIOException with the stored message.
        val c = constructor ?: throw JsonIOException(message)
        try {
            return c.newInstance()
        } catch (e: InvocationTargetException) {
            // The constructor's own exception becomes the cause; other reflection failures keep
            // the whole exception.
            throw RuntimeException("Failed to invoke constructor " + c + " with no args", e.cause)
        } catch (e: ReflectiveOperationException) {
            throw RuntimeException("Unexpected failure invoking " + c, e)
        }
    }
}
