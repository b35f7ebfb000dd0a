/*
 * Wraps an already inflated dashboard view. bind() hands it to the private constructor, whose
 * field initializers look up each required view in declaration order. Construction therefore fails
 * at the first id that is not found.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/** Binding of layout layout_main (the dashboard content included in activity_home). */
class MainLayoutBinding private constructor(@JvmField val content: View) : ViewBinding {
    @JvmField val menuButton: View = find(R.id.menuButton)
    @JvmField val flDocument: View = find(R.id.flDocument)
    @JvmField val flImages: View = find(R.id.flImages)
    @JvmField val flGif: View = find(R.id.flGif)
    @JvmField val premium: View = find(R.id.premium)
    @JvmField val btnShare: View = find(R.id.btnShare)
    @JvmField val viewRevenue: View = find(R.id.viewRevenue)
    @JvmField val proCoin: TextView = find(R.id.proCoin)
    @JvmField val leftTabIndicator: View = find(R.id.leftTabIndicator)
    @JvmField val rightTabIndicator: View = find(R.id.rightTabIndicator)
    @JvmField val leftTabIcon: ImageView = find(R.id.leftTabIcon)
    @JvmField val rightTabIcon: ImageView = find(R.id.rightTabIcon)
    @JvmField val leftTabText: TextView = find(R.id.leftTabText)
    @JvmField val rightTabText: TextView = find(R.id.rightTabText)

    /**
     * Throws NullPointerException instead of returning null; the message gives the missing id's
     * full resource name (package, type and entry), read from content's resources.
     */
    private fun <T : View> find(id: Int): T = content.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(id))

    override fun getRoot() = content

    companion object {
        /**
         * Does not inflate; the view passed must already contain every id looked up above.
         */
        @JvmStatic
        fun bind(view: View) = MainLayoutBinding(view)
    }
}
