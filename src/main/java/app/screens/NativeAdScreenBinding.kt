/*
 * Hand-written ViewBinding for the native-ad layout: inflate builds the layout and finds the
 * shimmer and ad frame by id, and getRoot returns the inflated view.
 */
package app.screens

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of activity_native_ad_screen: the shimmer placeholder and the frame the native ad goes in. */
class NativeAdScreenBinding(private val rootView: View, val shimmerLayout: ShimmerFrameLayout, val adFrame: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NativeAdScreenBinding {
            // With a null parent the root's layout params are dropped; setContentView attaches the
            // view later.
            val root = inflater.inflate(R.layout.activity_native_ad_screen, null)
            return NativeAdScreenBinding(root, root.findViewById(R.id.shimmerLayout), root.findViewById(R.id.adFrame))
        }
    }
}
