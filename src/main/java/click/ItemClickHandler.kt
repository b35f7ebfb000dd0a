/*
 * Sends each gallery row click, by kind, to a folder-open callback or to an image toggle that
 * keeps the item and its check icon in step.
 */
package click

import android.view.View
import android.widget.ImageView
import com.example.smartswitchaws.R
import gallery.BrowserBucketViewHolder
import gallery.BrowserImageViewHolder
import gallery.BucketViewHolder
import gallery.ImageViewHolder
import media.MediaItem

// Row clicks of GalleryAdapter: 16/19 open a bucket/album (holder, item); 17/20 toggle an image (item, holder).
class ItemClickHandler(private val kind: Int, private val a: Any, private val b: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            16 -> (a as BrowserBucketViewHolder).clickListener(b)
            19 -> (a as BucketViewHolder).clickListener(b)
            else -> {
                // Any kind but 16 or 19 lands here; kind 17 takes the check view from a browser
                // holder, every other kind from an ImageViewHolder.
                val item = a as MediaItem
                item.isSelected = !item.isSelected
                val check: ImageView = if (kind == 17) (b as BrowserImageViewHolder).binding.render else (b as ImageViewHolder).binding.ivSlected
                // The icon follows the flipped flag before the holder's callback runs, so the
                // callback already sees the new selection.
                check.isSelected = item.isSelected
                check.setImageResource(if (item.isSelected) R.drawable.checked else R.drawable.uncheckdot)
                if (kind == 17) (b as BrowserImageViewHolder).clickListener(item) else (b as ImageViewHolder).clickListener(item)
            }
        }
    }
}
