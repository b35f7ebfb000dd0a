/*
 * An AsyncListDiffer over untyped items that also keeps its AsyncDifferConfig as a public field.
 */
package recycler

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListUpdateCallback

class ListDiffer(callback: ListUpdateCallback, @JvmField val config: AsyncDifferConfig<Any>) :
    AsyncListDiffer<Any>(callback, config)
