/*
 * Holds a folder row's binding and its click listener; the row view is the binding's root.
 */
package gallery

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBrowserBucketBinding

class BrowserBucketViewHolder(val binding: ItemBrowserBucketBinding, val clickListener: GalleryLiveDataObserver) :
    RecyclerView.ViewHolder(binding.root)
