/*
 * ObjectFactory whose construct always throws a JsonIOException carrying the given message.
 */
package billing

import com.google.gson.JsonIOException
import constructors.ObjectFactory

class ErrorInstanceCreator(private val message: String, kind: Int) : ObjectFactory {
    override fun construct(): Any = throw JsonIOException(message)
}
