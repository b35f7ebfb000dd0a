package bucket

// An image folder (MediaStore bucket): its images' count and the newest one as cover.
data class Bucket(val id: Long, val name: String, val count: Int = 0, val cover: String? = null)
