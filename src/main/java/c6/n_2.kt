package c6

import com.google.gson.internal.ObjectConstructor

@Suppress("UNCHECKED_CAST")
interface n_2<T> : ObjectConstructor<T> {
    fun n(): Any

    override fun construct(): T = n() as T
}
