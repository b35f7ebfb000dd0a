package pager

import androidx.fragment.app.Fragment

// A fragment whose pages are picked one at a time.
open class SelectionFragment : Fragment() {
    var selectedPage = 0
        private set

    open fun selectPage(position: Int) {
        selectedPage = position
    }
}
