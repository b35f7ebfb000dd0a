/*
 * A Gson ObjectConstructor whose construct returns whatever close produces.
 */
package reflect

import com.google.gson.internal.ObjectConstructor

interface InstanceConstructor : ObjectConstructor<Any?> {
    fun close(): Any?

    override fun construct(): Any? = close()
}
