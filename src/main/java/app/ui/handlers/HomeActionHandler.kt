/*
 * A zero-argument function object that runs one home-screen action, chosen by the integer given at
 * construction. The actions include the offer dialog, the banner, spending coins on data transfer,
 * language and subscription navigation, a subscription purchase-history query, building the home
 * view binding, and otherwise the phone-clone interstitial. Shared state lives in the "my_prefs"
 * preferences: is_premium, user_coins, firstTimeOnHomeKeyaaaa and PHONE_CLONE. invoke returns
 * Unit, except that action 8 returns an ActivityHomeBinding or throws.
 */
package app.ui.handlers

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.ads.InterstitialAdManager
import app.billing2.BillingHelper
import app.billing.CoinBalanceSync
import app.callbacks.HomeDialogCallback
import app.common.Feature
import app.common.FeatureResult
import app.databinding.ActivityHomeBinding
import app.databinding.LayoutMainBinding
import app.dialogs.InsufficientCoinsDialog
import app.events.EventHandler
import app.listeners.PurchaseHistoryListener
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.example.smartswitchaws.view.activities.locales.LanguageActivity
import com.google.android.material.navigation.NavigationView
import kotlin.jvm.internal.Ref

/**
 * action picks the branch in invoke; every value other than 0 through 8 falls into the else
 * branch.
 */
class HomeActionHandler(
    private val homeActivity: HomeActivity,
    private val action: Int
) : () -> Any {

    override fun invoke(): Any {

        when (action) {

            0 -> {
                homeActivity.showOfferDialog()
            }
            1 -> {
                // Uses the feature for free when premium, otherwise deducts its coin cost
                val feature = Feature.TRANSFER_DATA
                // There is no branch for 9, so a successful charge leads to the else branch: the
                // phone-clone interstitial and the PHONE_CLONE flag.
                val onFeatureUsed = HomeActionHandler(homeActivity, 9)
                val sharedPreferences = homeActivity.getSharedPreferences("my_prefs", 0)
                val result: FeatureResult
                // A premium user skips the balance check entirely, so user_coins is left
                // untouched.
                if (sharedPreferences.getBoolean("is_premium", false)) {
                    Log.d("CoinsManager",
                        "useFeature: " + feature.displayName + " \u2014 PREMIUM, no coins deducted")
                    result = FeatureResult.SUCCESS_PREMIUM
                } else {
                    val coins = homeActivity.getSharedPreferences("my_prefs", 0).getInt("user_coins", 0)
                    // For example, 80 coins against a cost of 50 gives a new balance of 30. With
                    // 30 coins against that cost the result is INSUFFICIENT, and nothing is
                    // written.
                    if (coins < feature.coinCost) {
                        Log.d("CoinsManager",
                            "useFeature: " + feature.displayName + " \u2014 INSUFFICIENT (have " + coins
                                    + ", need " + feature.coinCost + ")")
                        result = FeatureResult.INSUFFICIENT
                    } else {
                        val newBalance = coins - feature.coinCost
                        val editor = homeActivity.getSharedPreferences("my_prefs", 0).edit()
                        editor.putInt("user_coins", newBalance)
                        // apply updates the in-memory preferences immediately and writes to disk
                        // later, so later reads of user_coins in this process see the new balance.
                        editor.apply()
                        Log.d("CoinsManager",
                            "useFeature: " + feature.displayName + " \u2014 deducted " + feature.coinCost
                                    + ", new balance " + newBalance)
                        // When a billing helper exists, the same new balance is pushed through
                        // CoinBalanceSync under both coin product ids. Without one, only the local
                        // preference changes.
                        val billingHelper = homeActivity.billingHelper
                        if (billingHelper != null) {
                            for (productId in listOf("100_coins", "500_coins")) {
                                CoinBalanceSync.update(productId, newBalance, billingHelper)
                            }
                        }
                        result = FeatureResult.SUCCESS_COINS
                    }
                }
                when (result) {
                    FeatureResult.SUCCESS_PREMIUM, FeatureResult.SUCCESS_COINS -> {
                        onFeatureUsed.invoke()
                    }
                    FeatureResult.INSUFFICIENT -> {
                        // The balance is read again so the dialog shows the stored count;
                        // HomeDialogCallback 2 and 3 are passed as its two callbacks.
                        val coins = homeActivity.getSharedPreferences("my_prefs", 0).getInt("user_coins", 0)
                        InsufficientCoinsDialog(
                            homeActivity,
                            feature,
                            coins,
                            HomeDialogCallback(homeActivity, 2),
                            HomeDialogCallback(homeActivity, 3)
                        ).show()
                    }
                }
            }
            2 -> {
                homeActivity.showOfferDialog()
            }
            3 -> {
                EventHandler(homeActivity, 25).logEvent("StartButtonClickDash", "true")
                val editor = homeActivity.getSharedPreferences("my_prefs", 0).edit()
                // The flag is cleared before the home screen finishes and hands over to the
                // language screen, tagged with "from" = "dash".
                editor.putBoolean("firstTimeOnHomeKeyaaaa", false)
                editor.apply()
                homeActivity.startActivity(
                    Intent(homeActivity, LanguageActivity::class.java).putExtra("from", "dash")
                )
                homeActivity.finish()
            }
            4 -> {
                Log.e("TESTTAG", "onCreate: vbnm dialog start show ")
                EventHandler(homeActivity, 25).logEvent("SubsButtonClickSetupDash", "true")
                homeActivity.startActivity(
                    Intent(homeActivity, SubscriptionPlansActivity::class.java).putExtra("from", "sds")
                )
            }
            5 -> {
                Log.e("TESTTAG", "Premium dialog CTA clicked")
                homeActivity.startActivity(
                    Intent(homeActivity, SubscriptionPlansActivity::class.java).putExtra("from", "aa")
                )
            }
            6 -> {
                homeActivity.showHomeBanner()
            }
            7 -> {
                // Wrapping the list in Ref.ObjectRef gives EventHandler 27 a mutable holder that
                // shares the same list object with this method.
                val purchaseList = Ref.ObjectRef<ArrayList<ProductDetails>>()
                purchaseList.element = ArrayList()
                try {
                    val params = QueryPurchaseHistoryParams.newBuilder()
                    params.setProductType("subs")
                    // This query is asynchronous and delivers its results to
                    // PurchaseHistoryListener(15), not to purchaseList. If it throws, the error is
                    // logged and loadData still runs.
                    BillingHelper.getBillingClient(homeActivity).queryPurchaseHistoryAsync(params.build(), PurchaseHistoryListener(15))
                } catch (e: Exception) {
                    Log.e("TAG", "getOldToken:ex " + e)
                }
                purchaseList.element.clear()
                try {
                    BillingHelper.loadData(homeActivity, EventHandler(27, purchaseList, homeActivity))
                } catch (e: Exception) {
                    Log.e("TAG", "loadData: " + e)
                }
            }
            8 -> {
                // Inflates the home screen binding, failing on the first missing view
                val view = homeActivity.layoutInflater.inflate(2131558442, null, false)
                var id = 2131362074
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.bannerIcon) != null) {
                    // The inflated root is cast to ConstraintLayout and becomes the binding's
                    // root.
                    val root = view as ConstraintLayout
                    id = 2131362354
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.counterLabel) != null) {
                        id = 2131362369
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.dealCard) != null) {
                            id = 2131362546
                            val drawerLayout = ViewBindings.findChildViewById<DrawerLayout>(view, R.id.drawerLayout)
                            if (drawerLayout != null) {
                                id = 2131362551
                                val mainView = ViewBindings.findChildViewById<View>(view, R.id.appBar)
                                if (mainView != null) {
                                    // The appBar child is bound as its own LayoutMainBinding and
                                    // nested in the outer binding.
                                    val layoutMainBinding = LayoutMainBinding.bind(mainView)
                                    id = 2131362641
                                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.homeHeader) != null) {
                                        id = 2131362859
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.labelText) != null) {
                                            id = 2131362897
                                            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bannerContainer)
                                            if (linearLayout != null) {
                                                id = 2131362904
                                                val navigationView = ViewBindings.findChildViewById<NavigationView>(view, R.id.navView)
                                                if (navigationView != null) {
                                                    id = 2131363105
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.statusText) != null) {
                                                        id = 2131363637
                                                        val bottomView = ViewBindings.findChildViewById<View>(view, R.id.bottomView)
                                                        if (bottomView != null) {
                                                            // The binding is returned only when every required
                                                            // view was found.
                                                            return ActivityHomeBinding(
                                                                root,
                                                                drawerLayout,
                                                                layoutMainBinding,
                                                                linearLayout,
                                                                navigationView,
                                                                bottomView
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the recorded id into a readable resource name for the
                // exception message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                try {
                    // Both CloneAdCallback instances, index 0 and 1, receive the same enter/exit
                    // animation options.
                    val options = ActivityOptionsCompat.makeCustomAnimation(homeActivity, 2130772026, 2130772029)
                    InterstitialAdManager.showInterstitial(
                        CloneAdCallback(homeActivity, options, 0),
                        CloneAdCallback(homeActivity, options, 1),
                        homeActivity,
                        InterstitialAdManager.phoneCloneInterstitialId,
                        true
                    )
                } catch (e: Exception) {
                }
                // PHONE_CLONE is set to true even when the ad step threw, because that exception
                // is caught and ignored above.
                val editor = homeActivity.getSharedPreferences("my_prefs", 0).edit()
                editor.putBoolean("PHONE_CLONE", true)
                editor.apply()
            }
        }
        // Every path reaches this return except action 8, which either returns its binding or
        // throws.
        return Unit
    }
}
