package listener

import gallery.BrowserFragment

// An image of the browser was (un)selected.
class BrowserImageClickListener(private val fragment: BrowserFragment) : (Any?) -> Unit {
    override fun invoke(item: Any?) = fragment.updateSelection()
}
