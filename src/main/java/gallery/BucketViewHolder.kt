/*
 * Row holder pairing an inflated bucket binding with its album click listener.
 */
package gallery

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBucketBinding

class BucketViewHolder(
    val binding: ItemBucketBinding,
    val clickListener: GalleryAlbumClickListener
) :
    RecyclerView.ViewHolder(binding.root)
