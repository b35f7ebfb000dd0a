package gallery

import androidx.lifecycle.ViewModel

// Files picked in StorageFragment, kept by the host activity.
class StorageViewModel : ViewModel() {
    val selected = mutableSetOf<String>()
}
