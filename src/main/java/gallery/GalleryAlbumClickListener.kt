package gallery

import bucket.Album

// An album row was tapped: list its videos.
class GalleryAlbumClickListener(private val fragment: GalleryFragment) : (Any?) -> Unit {
    override fun invoke(item: Any?) = fragment.galleryViewModel.openAlbum(item as Album)
}
