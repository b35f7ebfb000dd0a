package navigation

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the drawer header (layout nav_header) that HomeActivity wires. */
class NavHeaderBinding(
    @JvmField val headerIcon: ImageView,
    @JvmField val firstItemLayout: ConstraintLayout,
    @JvmField val secondItemLayout: ConstraintLayout,
    @JvmField val thirdItemLayout: ConstraintLayout,
    @JvmField val fourthItemLayout: ConstraintLayout,
    @JvmField val fifthItemLayout: ConstraintLayout,
    @JvmField val sixthItemLayout: ConstraintLayout
)
