package common

import androidx.lifecycle.Observer

/** Hands each LiveData value to [callback]. */
class ObserverAdapter<T>(private val callback: (T) -> Unit, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
