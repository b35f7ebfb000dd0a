package holders

import com.google.gson.internal.UnsafeAllocator
import constructors.ObjectFactory

/** Makes an instance without a constructor. */
class Holder(private val type: Class<*>, kind: Int) : ObjectFactory {
    override fun construct(): Any = UnsafeAllocator.INSTANCE.newInstance(type)
}
