/*
 * Row holder pairing an inflated image binding with its image click listener.
 */
package gallery

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemImageBinding

class ImageViewHolder(
    val binding: ItemImageBinding,
    val clickListener: GalleryImageClickListener
) :
    RecyclerView.ViewHolder(binding.root)
