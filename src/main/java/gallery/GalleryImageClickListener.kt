package gallery

// A video of the gallery was (un)selected.
class GalleryImageClickListener(private val fragment: GalleryFragment) : (Any?) -> Unit {
    override fun invoke(item: Any?) = fragment.updateSelection()
}
