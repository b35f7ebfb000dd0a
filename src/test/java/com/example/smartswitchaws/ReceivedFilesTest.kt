/*
 * Robolectric tests of screens that open received files, connect to Wi‑Fi Direct peers, report
 * sign-in failure, show ads and leave premium offers. The file tests create a real file plus a
 * symlink that points outside every FileProvider root. They tap list rows and expect either a
 * viewer intent with a content URI and a read grant, or a toast. RecordingP2pManager replaces the
 * WifiP2pManager shadow only in the test that names it in @Config, and it keeps each config passed
 * to connect. closedAdOpens builds a screen with given extras, runs its close action and returns
 * the next started intent.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.WpsInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import app.callbacks.CallbackAdapter
import app.dispatch.MultiDispatchListener
import com.example.smartswitchaws.view.activities.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiP2pManager
import java.io.File
import java.nio.file.Files

@Implements(WifiP2pManager::class)
class RecordingP2pManager : ShadowWifiP2pManager() {
    @Implementation
    override fun connect(c: WifiP2pManager.Channel, config: WifiP2pConfig, l: WifiP2pManager.ActionListener?) {
        sent += config
        super.connect(c, config, l)
    }

    /**
     * A static list lets the test reach the records without a shadow instance. It outlives a
     * single test, so the test clears it before use.
     */
    companion object { val sent = ArrayList<WifiP2pConfig>() }
}

@RunWith(RobolectricTestRunner::class)
class ReceivedFilesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** FileProvider keeps each authority's roots in a static cache; each test has new folders. */
    @Before
    fun forgetProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A real file, then a link to a file outside every provider root (newest first in the lists). */
    private fun files(folder: String, name: String, linkFolder: String = folder): File {
        // Uses the external files dir when there is one and the internal files dir otherwise.
        // mkdirs creates the folder on first use.
        fun dir(f: String) = File(app.getExternalFilesDir(null) ?: app.filesDir, f).apply { mkdirs() }
        // The target lives in the JVM temp dir, outside both folders, so a link to it cannot be
        // turned into a provider URI.
        val outside = File.createTempFile("outside", ".apk", File(System.getProperty("java.io.tmpdir")))
        outside.deleteOnExit()
        // 1000 ms against 9,000,000 ms for the real file puts the real file at row 0 and the link
        // at row 1.
        outside.setLastModified(1000)
        // The link is named app.apk and is placed in linkFolder. This lets the history test keep
        // it under sent while the real file is under received.
        Files.createSymbolicLink(File(dir(linkFolder), "app.apk").toPath(), outside.toPath())
        return File(dir(folder), name).apply { writeText("x"); setLastModified(9_000_000) }
    }

    private fun assertViewer(file: File, type: String) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URI must come from the authority com.example.smartswitchaws.provider for this exact
        // file, and the intent must grant read permission to the viewer.
        assertEquals(FileProvider.getUriForFile(app, "com.example.smartswitchaws.provider", file), intent.data)
        assertEquals(type, intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    private fun click(list: ListView, pos: Int) {
        // A null view is enough for performItemClick to fire the list's item click listener at
        // that position. The looper is then drained so any started activity or toast is posted.
        list.performItemClick(null, pos, 0)
        idle()
    }

    @Test
    fun tappingReceivedFileOpensViewerAndUnservableOneShowsToast() {
        // The shadow MimeTypeMap only knows mappings added to it, so jpg is mapped for the viewer
        // intent to carry image/jpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val photo = files("received", "photo.jpg")
        val activity = Robolectric.buildActivity(ShowReceivedFilesActivity::class.java).setup().get()
        // The screen's list is the first child of the content view.
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        click(list, 0)
        assertViewer(photo, "image/jpeg")
        // Row 1 is the symlink, which FileProvider cannot serve. No activity may start, and the
        // file_open_failed toast must show instead.
        click(list, 1)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.file_open_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun historyEntryOpensAndUnservableAppShowsAlreadyInstalled() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val doc = files("received", "doc.pdf", "sent")
        val activity = Robolectric.buildActivity(HistoryScreen::class.java).setup().get()
        idle()
        // HistoryScreen puts its list in the fragment in screenContent, and that fragment's root
        // view is the ListView.
        val list = activity.supportFragmentManager.findFragmentById(R.id.screenContent)!!.view as ListView
        click(list, 0)
        assertViewer(doc, "application/pdf")
        // Row 1 is the app.apk link under sent. For it the test expects the text "Already
        // installed" rather than the failure toast.
        click(list, 1)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("Already installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [RecordingP2pManager::class])
    fun connectingToListedDeviceSendsP2pConnectOnlyWithLocationPermission() {
        RecordingP2pManager.sent.clear()
        val activity = Robolectric.buildActivity(ExploreDeviceActivity::class.java).setup().get()
        val device = WifiP2pDevice().apply { deviceName = "Phone"; deviceAddress = "02:11:22:33:44:55" }
        // The device list is handed to showPeers directly, as a discovery result would be.
        activity.showPeers(WifiP2pDeviceList(arrayListOf(device)))
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The first tap comes before ACCESS_FINE_LOCATION is granted, so no connect may be
        // recorded. After the grant, exactly one connect must carry the device's address and
        // push-button WPS setup.
        click(list, 0)
        assertTrue(RecordingP2pManager.sent.isEmpty())
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        click(list, 0)
        assertEquals("02:11:22:33:44:55", RecordingP2pManager.sent.single().deviceAddress)
        assertEquals(WpsInfo.PBC, RecordingP2pManager.sent.single().wps.setup)
        assertEquals("Connecting to Phone", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedSignInShowsFailureState() {
        val activity = Robolectric.buildActivity(ReceiveDataActivity::class.java).setup().get()
        idle()
        // The screen starts out showing "Signed out". An error passed through two nested
        // CallbackAdapter layers must reach the activity and change the text to "Sign-in failed".
        assertEquals("Signed out", activity.statusText.text.toString())
        CallbackAdapter(CallbackAdapter(activity)).onError(IllegalStateException("no network"))
        idle()
        assertEquals("Sign-in failed", activity.statusText.text.toString())
    }

    @Test
    fun failedAdHidesFrameOrShimmerAndLoadedOneShowsIt() {
        val uninstall = Robolectric.buildActivity(UninstallActivity::class.java).setup().get()
        // The ad frame starts hidden, and an ad load reported through MultiDispatchListener for
        // the uninstall screen must make it visible.
        assertEquals(View.GONE, uninstall.binding().adFrame.visibility)
        MultiDispatchListener(uninstall, 2).onAdLoaded()
        assertEquals(View.VISIBLE, uninstall.binding().adFrame.visibility)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val shimmers = listOf(onboarding.binding().shimmerLayout,
            Robolectric.buildActivity(LocalTransferActivity::class.java).setup().get().getBinding().shimmerLayout,
            Robolectric.buildActivity(ReceiverActivity::class.java).setup().get().getBinding().shimmerLayout)
        // No shimmer on these three screens may be running or visible before any ad has loaded.
        for (s in shimmers) assertFalse(s.isShimmerStarted || s.isShimmerVisible)
        MultiDispatchListener(onboarding, 18).onAdLoaded()
        // After a load on onboarding, the shimmer layout's background must be a plain
        // ColorDrawable in home_nav_bar.
        assertEquals(app.getColor(R.color.home_nav_bar), (onboarding.binding().shimmerLayout.background as android.graphics.drawable.ColorDrawable).color)
    }

    private fun <T : Activity> closedAdOpens(cls: Class<T>, extras: Intent, next: Class<*>, close: (T) -> Unit): Intent {
        val activity = Robolectric.buildActivity(cls, Intent(app, cls).putExtras(extras)).setup().get()
        // Intents started during setup are cleared, so the one read after close comes from the
        // close action alone.
        shadowOf(app).clearNextStartedActivities()
        close(activity)
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(next.name, intent.component?.className)
        assertTrue(activity.isFinishing)
        return intent
    }

    @Test
    fun closedAdOnEachScreenStartsItsNextScreen() {
        // Paused so Choreographer-driven animations on the premium screens do not keep running
        // while the looper is drained.
        ShadowChoreographer.setPaused(true)
        val none = Intent()
        // opening2, onb, user_from and plan are all present as empty strings, so only user and
        // opening differ between cases.
        fun extras(user: String, opening: String) = Intent().apply { for (k in listOf("opening2", "onb", "user_from", "plan")) putExtra(k, "") }
            .putExtra("user", user).putExtra("opening", opening)
        val toTransfer = extras("toLocalTransfer", "")
        // Each close path for a first-run user must pass user=onBoarding to the next screen.
        // PremiumScreen2's close button leads to PhoneCloneSendReceive, and with
        // user=toLocalTransfer the other two lead to LocalTransferActivity.
        val onBoarding = listOf(
            closedAdOpens(PremiumScreen2::class.java, none, PhoneCloneSendReceive::class.java) { it.findViewById<View>(R.id.closeButton).performClick() },
            closedAdOpens(PremiumScreenLatest::class.java, toTransfer, LocalTransferActivity::class.java) { it.getBinding().closeButton.performClick() },
            closedAdOpens(PremiumScreenNew::class.java, toTransfer, LocalTransferActivity::class.java) { it.binding.iconButton.performClick() })
        for (intent in onBoarding) assertEquals("onBoarding", intent.getStringExtra("user"))
        // Back on PremiumScreen2 with no extras leads to HomeActivity. So does the close icon on
        // PremiumScreenNew with opening=isFirstTime.
        closedAdOpens(PremiumScreen2::class.java, none, HomeActivity::class.java) { it.onBackPressed() }
        closedAdOpens(PremiumScreenNew::class.java, extras("", "isFirstTime"), HomeActivity::class.java) { it.binding.iconButton.performClick() }
    }
}
