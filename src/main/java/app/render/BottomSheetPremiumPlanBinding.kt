/*
 * View binding for the premium plan bottom sheet, holding its root, its plan container and three
 * text views.
 */
package app.render

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class BottomSheetPremiumPlanBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val planLayout: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val descriptionText: TextView,
    @JvmField val actionText: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
