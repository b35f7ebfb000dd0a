/*
 * Binds one grid cell: executePendingBindings loads the path from viewmodel into thumb through
 * Glide, center-cropped.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R

// Binding of a media grid cell (item_image): the thumbnail and the selection mark.
class ItemBrowserImageBinding(private val rootView: View, val thumb: ImageView, val render: ImageView) : ViewBinding {
    /**
     * Set by the caller before executePendingBindings, which reads it only at that call.
     */
    var viewmodel: viewmodel.ImageItemViewModel? = null

    override fun getRoot() = rootView

    fun executePendingBindings() {
        // A null viewmodel, a null path or an empty path skips the load and leaves thumb as it
        // was.
        viewmodel?.path?.takeIf { it.isNotEmpty() }?.let { Glide.with(thumb).load(it).centerCrop().into(thumb) }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemBrowserImageBinding {
            val v = inflater.inflate(R.layout.item_image, parent, attach)
            // render is the view with id check.
            return ItemBrowserImageBinding(v, v.findViewById(R.id.thumb), v.findViewById(R.id.check))
        }
    }
}
