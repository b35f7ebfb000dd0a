package media

// One image or video on the device; isSelected marks it for the transfer.
data class MediaItem(val path: String, var isSelected: Boolean = false)
