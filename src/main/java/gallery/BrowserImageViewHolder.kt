/*
 * Holds one image cell's binding and its click listener; the cell view is the binding's root.
 */
package gallery

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBrowserImageBinding
import listener.BrowserImageClickListener

class BrowserImageViewHolder(val binding: ItemBrowserImageBinding, val clickListener: BrowserImageClickListener) :
    RecyclerView.ViewHolder(binding.root)
