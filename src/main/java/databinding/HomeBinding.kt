/*
 * Holds the home screen's views: the root ConstraintLayout, a drawer with its navigation view, a
 * banner container and a bottom view. appBar is a nested MainLayoutBinding for the dashboard
 * content.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.navigation.NavigationView

/** Binding of layout activity_home (built by HomeActionHandler kind 8). */
class HomeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val appBar: MainLayoutBinding,
    @JvmField val bannerContainer: LinearLayout,
    @JvmField val navView: NavigationView,
    @JvmField val bottomView: View
) : ViewBinding {
    override fun getRoot() = rootView
}
