/*
 * Application entry point: at process start it hands the application context to the event logger
 * and the billing state, then starts the billing connection. Its companion holds process-wide
 * flags and ids, which start at the defaults shown in each new process.
 */
package com.example.smartswitchaws.app

import analytics.EventLogger
import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        EventLogger.appContext = this
        app.billing2.AtuAppState.appContext = this
        billingstore.BillingManager.connect(this)
    }

    companion object {
        @JvmField var isPremiumSheetEnabled = false
        @JvmField var isAdsEnabled = false
        @JvmField var isOfferNativeEnabled = false
        @JvmField var showSubscription = false
        @JvmField var skipSubscription = false
        @JvmField var homeBannerId = "banner_home"
        @JvmField var interstitialConfig = "interstitial_subscription"
        @JvmField var selectedLanguage = ""
        @JvmField var word = ""
        @JvmField var tag = "App"
    }
}
