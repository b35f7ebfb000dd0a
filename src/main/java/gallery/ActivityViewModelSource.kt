/*
 * Returns the host activity's view model store for type 0, its default creation extras for type 1,
 * or its default factory for any other type, read on each call.
 */
package gallery

class ActivityViewModelSource(private val activity: StorageFragment, private val type: Int): () -> Any {
    override fun invoke(): Any {
        when (type) {
            0 -> return this.activity.requireActivity().viewModelStore
            1 -> return this.activity.requireActivity().defaultViewModelCreationExtras
            else -> return this.activity.requireActivity().defaultViewModelProviderFactory
        }
    }
}
