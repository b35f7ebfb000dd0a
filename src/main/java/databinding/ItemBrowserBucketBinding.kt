package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R
import gallery.BucketItemViewModel

// Binding of a folder row (item_bucket): cover image and "name (count)".
class ItemBrowserBucketBinding(private val rootView: View, val cover: ImageView, val edittext: TextView) : ViewBinding {
    var seletedBucket: BucketItemViewModel? = null

    override fun getRoot() = rootView

    fun executePendingBindings() {
        val b = seletedBucket ?: return
        edittext.text = "${b.name} (${b.count})"
        b.cover?.let { Glide.with(cover).load(it).centerCrop().into(cover) }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemBrowserBucketBinding {
            val v = inflater.inflate(R.layout.item_bucket, parent, attach)
            return ItemBrowserBucketBinding(v, v.findViewById(R.id.cover), v.findViewById(R.id.edittext))
        }
    }
}
