/*
 * A View.OnClickListener whose behaviour is chosen by the integer action given at construction, so
 * one class serves the home screen's tab, drawer, banner and navigation clicks. Drawer entries
 * close the drawer through homeActivity.binding before or after their work. Other actions open
 * history, help, settings, subscription, sale, cloud vault or login screens, and action 0 restyles
 * the tab strip. Any value outside 0 through 14 opens settings with a custom transition.
 */
package app.ui.handlers

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import app.common.AnalyticsKeys
import app.events.EventHandler
import app.menu.AppMenuHelper
import com.example.smartswitchaws.cloudstorage.CloudVaultActivity
import com.example.smartswitchaws.cloudstorage.LoginActivity
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import com.example.smartswitchaws.view.activities.HelpActivity
import com.example.smartswitchaws.view.activities.HistoryScreen
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity

class HomeClickListener(
    private val homeActivity: HomeActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (action) {

            0 -> {
                // Marks the left tab as selected: its indicator shows and the right one hides, and
                // icons and text colours swap to match.
                homeActivity.layoutMainBinding.leftTabIndicator.visibility = View.VISIBLE
                homeActivity.layoutMainBinding.rightTabIndicator.visibility = View.GONE
                homeActivity.layoutMainBinding.leftTabIcon.setImageResource(2131231213)
                homeActivity.layoutMainBinding.rightTabIcon.setImageResource(2131231210)
                homeActivity.layoutMainBinding.rightTabIcon.setImageResource(2131231210)
                val color = ContextCompat.getColor(homeActivity, 2131099712)
                homeActivity.layoutMainBinding.leftTabText.setTextColor(color)
                val color1 = ContextCompat.getColor(homeActivity, 2131100537)
                homeActivity.layoutMainBinding.rightTabText.setTextColor(color1)
            }
            1 -> {
                homeActivity.startActivity(Intent(homeActivity, HistoryScreen::class.java))
            }
            2 -> {
                homeActivity.startActivity(Intent(homeActivity, ATUSubscriptionActivity::class.java))
            }
            3 -> {
                // START follows the layout direction, so in right-to-left locales the drawer opens
                // from the right edge.
                homeActivity.binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            4 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
                homeActivity.startActivity(Intent(homeActivity, HistoryScreen::class.java))
            }
            5 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
                AppMenuHelper(homeActivity).shareApp()
            }
            6 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
            }
            7 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
                // If no installed app handles this ACTION_VIEW intent, the exception is caught and
                // the click ends once the drawer is closed.
                try {
                    homeActivity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://policy.example/home")
                        )
                    )
                } catch (e: Exception) {
                }
            }
            8 -> {
                AppMenuHelper(homeActivity).rateApp()
                homeActivity.binding.drawerLayout.closeDrawers()
            }
            9 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
                AppMenuHelper(homeActivity).rateApp()
            }
            10 -> {
                homeActivity.binding.drawerLayout.closeDrawers()
            }
            11 -> {
                homeActivity.premiumBanner.visibility = View.GONE
            }
            12 -> {
                // The custom animation bundle supplies the transitions for the sale screen, which
                // is opened with yearly-plan and premium-card extras; the premium banner is hidden
                // afterward.
                val options = ActivityOptionsCompat.makeCustomAnimation(homeActivity, 2130772026, 2130772029)
                Log.e("TESTTAG", "onCreate layoutTypee: false")
                homeActivity.startActivity(
                    Intent(homeActivity, CommonSaleActivity::class.java).putExtra("plan", "yearly")
                        .putExtra("user_from", "from_premium_card"),
                    options.toBundle()
                )
                homeActivity.premiumBanner.visibility = View.GONE
            }
            13 -> {
                homeActivity.startActivity(Intent(homeActivity, HelpActivity::class.java))
                EventHandler(homeActivity, 25).logEvent(AnalyticsKeys.HELP_CLICKED, "true")
            }
            14 -> {
                val sharedPreferences = homeActivity.getSharedPreferences("my_prefs", 0)
                // A stored user counts as signed in only when it is non-empty and not the literal
                // text "null". A signed-in user opens the cloud vault; anyone else goes to login.
                val user = sharedPreferences.getString("user", "")!!
                Log.d("Cloud", "onCreate: " + user)
                if (user != "null" && user.length != 0) {
                    homeActivity.startActivity(Intent(homeActivity, CloudVaultActivity::class.java))
                    // The transition is overridden right after startActivity so it applies to this
                    // launch.
                    homeActivity.overridePendingTransition(2130772025, 2130772028)
                } else {
                    val options = ActivityOptionsCompat.makeCustomAnimation(homeActivity, 2130772026, 2130772029)
                    homeActivity.startActivity(
                        Intent(homeActivity, LoginActivity::class.java),
                        options.toBundle()
                    )
                }
            }
            else -> {
                homeActivity.startActivity(Intent(homeActivity, SettingActivity::class.java))
                // Settings opens with the same transition pair as the cloud vault path.
                homeActivity.overridePendingTransition(2130772025, 2130772028)
            }
        }
    }
}
