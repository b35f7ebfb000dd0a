package bucket

// A video folder (MediaStore bucket) shown by GalleryFragment.
data class Album(val id: Long, val name: String, val count: Int = 0, val cover: String? = null)
