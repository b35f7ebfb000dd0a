package diff

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import bucket.Album
import bucket.Bucket
import media.MediaItem

// Diff of GalleryAdapter's rows (kind 1 buckets, 2 and 4 media, 3 albums): same path or id = same row.
class ItemDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = when (oldItem) {
        is MediaItem -> newItem is MediaItem && oldItem.path == newItem.path
        is Bucket -> newItem is Bucket && oldItem.id == newItem.id
        is Album -> newItem is Album && oldItem.id == newItem.id
        else -> oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
