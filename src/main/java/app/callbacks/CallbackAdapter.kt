/*
 * Wraps one untyped target object and serves many unrelated listener, factory and helper
 * interfaces. Each method casts target to the type it needs, so only the methods whose cast
 * matches the constructor argument can be called; any other throws a ClassCastException. One group
 * measures black/white/black runs and searches for alignment patterns on a ZXing BitMatrix target,
 * another reads bytes from an InputStream target, and another updates a MutableStateFlow target
 * with a compare-and-set loop. The remaining methods forward menu, billing, sign-in, ad, history
 * and device events to the activity, fragment or window held in target.
 */
package app.callbacks

import R1.k_2
import S.b0
import a8.g_2
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdClosedListener
import app.dispatch.MultiDispatchListener
import app.auth.SignInListener
import app.devices.DeviceClickListener
import app.history.HistoryFragment
import app.history.HistoryItem
import app.listeners.HistoryClickListener
import app.listeners.ProductsLoadedListener
import app.listeners.SplashListener
import app.plans.PlansUiTask
import app.screens.AuthSessionConsumer
import app.screens.PeerConnectListener
import app.screens.PremiumProductDetailsListener
import app.screens.ReceiveDataUiTask
import billing.ProductBuilder
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amplifyframework.core.Amplify
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.ReceiveDataActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import d0.j0_2
import d0.s0_2
import d0.t0_2
import e8.n_2
import f5.p_2
import h5.A_2
import h5.C_2
import h5.I_2
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogHelper
import n.X_2
import org.json.JSONException
import org.json.JSONObject
import u4.i1_2

/**
 * target is public and mutable, so assigning a new object changes which interface methods succeed;
 * no other state is shared between the methods.
 */
class CallbackAdapter(var target: Any?) :
    e2.a_2,
    ModelLoaderFactory<Uri, AssetFileDescriptor>,
    AssetUriLoader.AssetFetcherFactory<AssetFileDescriptor>,
    SplashListener,
    k_2,
    X5.b_2,
    Callback<UserStateDetails>,
    ProductsLoadedListener,
    AdClosedListener,
    BillingClientStateListener,
    SignInListener,
    HistoryClickListener,
    DeviceClickListener,
    MenuBuilder.Callback,
    k5.d_2,
    A_2,
    MenuPresenter.Callback,
    MenuItemHoverListener,
    X_2 {

    // The WebView provider boundary object (webkit.compat.WebViewCompat.createProvider).
    @JvmField var delegate: Any? = null

    /**
     * Leaves target null, so every method except hideKeyboard fails until target is assigned.
     */
    constructor() : this(null)

    /**
     * Builds target from a kind code; see createTarget for the two shapes.
     */
    constructor(kind: Int) : this(createTarget(kind))

    /**
     * Glide factory entry point that needs an AssetManager target; passing this as the fetcher
     * factory routes each asset path through buildFetcher.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Uri, AssetFileDescriptor> {
        return AssetUriLoader(target as AssetManager, this)
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    override fun teardown() {}

    /**
     * Only a television UI mode takes the detected status; normal, unknown or null UI modes give
     * UNKNOWN. noOutputDevice is therefore true only on a TV whose status is NOT_DETECTED.
     */
    fun retrieveOutputDeviceInfo(view: View): JSONObject {
        var deviceType = I6.f_2.OTHER
        val jsonObject = N6.b_2.a(0, 0, 0, 0)
        val detectedStatus = N6.c_2.a
        // getSystemService can return null, so the cast is nullable and the device type then stays
        // OTHER.
        val uiModeManager = view.context.getSystemService(android.content.Context.UI_MODE_SERVICE) as android.app.UiModeManager?
        if (uiModeManager != null) {
            deviceType = when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_NORMAL -> I6.f_2.MOBILE
                Configuration.UI_MODE_TYPE_TELEVISION -> I6.f_2.CTV
                else -> I6.f_2.OTHER
            }
        }
        val outputDeviceStatus = when (deviceType) {
            I6.f_2.CTV -> detectedStatus
            else -> I6.i_2.UNKNOWN
        }
        var noOutputDevice = false
        if (outputDeviceStatus == I6.i_2.NOT_DETECTED) {
            noOutputDevice = true
        }

        // A JSONException is logged and the object is returned without the key rather than
        // failing.
        try {
            jsonObject.put("noOutputDevice", noOutputDevice)
        } catch (exception: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", exception)
        }

        return jsonObject
    }

    // Module size from the black/white/black runs measured in both directions between the two points.
    fun estimateModuleSize(first: com.google.zxing.ResultPoint, second: com.google.zxing.ResultPoint): Float {
        val firstX = first.x.toInt()
        val firstY = first.y.toInt()
        val secondX = second.x.toInt()
        val secondY = second.y.toInt()
        // Measures through both points in each direction; either result is NaN when no
        // black/white/black run completes.
        val forward = blackWhiteRunBothWays(firstX, firstY, secondX, secondY)
        val backward = blackWhiteRunBothWays(secondX, secondY, firstX, firstY)
        // A QR finder pattern is 7 modules wide, so one valid side is divided by 7 and two sides
        // by 14. With forward 21 and backward 35, the result is 56 / 14 = 4. If both are NaN, the
        // result is NaN.
        if (forward.isNaN()) {
            return backward / 7.0f
        }
        if (backward.isNaN()) {
            return forward / 7.0f
        }
        return (forward + backward) / 14.0f
    }

    // Scans the rows around the estimated center, nearest rows first, for an alignment pattern.
    @Throws(com.google.zxing.NotFoundException::class)
    fun findAlignmentNear(moduleSize: Float, centerX: Int, allowanceFactor: Float, centerY: Int): F6.a_2 {
        // Builds a square window around the center, clipped to the matrix. For example, moduleSize
        // 4 and allowanceFactor 4 give allowance 16; centerX 100 gives left 84 and width 32, which
        // clears the 12-pixel minimum.
        val allowance = (allowanceFactor * moduleSize).toInt()
        val left = Math.max(0, centerX - allowance)
        val matrix = target as com.google.zxing.common.BitMatrix
        val width = Math.min(matrix.width - 1, centerX + allowance) - left
        val minimumSize = 3.0f * moduleSize
        // A window clipped by an edge to less than three modules cannot hold the pattern, so the
        // search ends at once.
        if (width < minimumSize) {
            throw com.google.zxing.NotFoundException.getNotFoundInstance()
        }
        val top = Math.max(0, centerY - allowance)
        val height = Math.min(matrix.height - 1, centerY + allowance) - top
        if (height < minimumSize) {
            throw com.google.zxing.NotFoundException.getNotFoundInstance()
        }
        val finder = F6.b_2(matrix, left, top, width, height, moduleSize)
        val startX = finder.c
        val endX = finder.e + startX
        val rows = finder.f
        val middleY = rows / 2 + finder.d
        val stateCount = IntArray(3)
        for (row in 0 until rows) {
            // Visits row offsets from the middle as 0, -1, +1, -2, +2, so rows nearest the
            // estimated center are tried first.
            val y = (if (row and 1 == 0) (row + 1) / 2 else -((row + 1) / 2)) + middleY
            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0
            var x = startX
            var image: com.google.zxing.common.BitMatrix
            // Skips leading white pixels so counting starts on the first black pixel.
            while (true) {
                image = finder.a
                if (x >= endX || image.get(x, y)) {
                    break
                }
                x++
            }
            // stateCount holds a white, a black and a white run. A black pixel after the trailing
            // white run offers the triple to finder.a and finder.b, then shifts it: the trailing
            // white becomes the leading white and a new black run starts at 1.
            var state = 0
            while (x < endX) {
                if (image.get(x, y)) {
                    if (state == 1) {
                        stateCount[1]++
                    } else if (state == 2) {
                        if (finder.a(stateCount)) {
                            val confirmed = finder.b(y, x, stateCount)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        state = 1
                    } else {
                        state++
                        stateCount[state]++
                    }
                } else {
                    if (state == 1) {
                        state++
                    }
                    stateCount[state]++
                }
                x++
            }
            // A triple that is still open at the window's right edge gets one last check at endX.
            if (finder.a(stateCount)) {
                val confirmed = finder.b(y, endX, stateCount)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }
        // When no row confirms a pattern, the first stored entry in finder.b is returned, and the
        // search fails only if that collection is empty.
        val candidates = finder.b
        if (candidates.isEmpty()) {
            throw com.google.zxing.NotFoundException.getNotFoundInstance()
        }
        return candidates[0] as F6.a_2
    }

    /**
     * Needs the map from createTarget(22); returns null when either the descriptor or the key is
     * absent.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCachedValue(descriptor: g_2, key: n_2): Any? {
        return (target as ConcurrentHashMap<g_2, Map<n_2, Any>>)[descriptor]?.get(key)
    }

    /**
     * Needs the flow target; the cast fails if the current value is not an s0_2.
     */
    fun getState() = (target as MutableStateFlow<Any?>).value as s0_2

    /**
     * A null target is a no-op; flag 0 hides the keyboard without extra conditions.
     */
    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Range notifications let RecyclerView animate only the changed rows instead of rebinding
     * everything.
     */
    fun onInserted(position: Int, count: Int) {
        (target as RecyclerView.Adapter<*>).notifyItemRangeInserted(position, count)
    }

    fun onRemoved(position: Int, count: Int) {
        (target as RecyclerView.Adapter<*>).notifyItemRangeRemoved(position, count)
    }

    // Walks a line from one point to the other and returns the length of its first black/white/black run.
    fun blackWhiteRun(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        // Swaps axes for steep lines so the loop steps one pixel per major coordinate, which is
        // the Bresenham approach. From (0,0) to (3,10), y is the major axis and runs 0 to 10.
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        val startMajor: Int
        val startMinor: Int
        val endMajor: Int
        val endMinor: Int
        if (steep) {
            startMajor = fromY
            startMinor = fromX
            endMajor = toY
            endMinor = toX
        } else {
            startMajor = fromX
            startMinor = fromY
            endMajor = toX
            endMinor = toY
        }
        val majorDistance = Math.abs(endMajor - startMajor)
        val minorDistance = Math.abs(endMinor - startMinor)
        // The error term starts at minus half the major distance, so the minor coordinate steps
        // near the midpoint of each span.
        var error = -majorDistance / 2
        val majorStep = if (startMajor < endMajor) 1 else -1
        val minorStep = if (startMinor < endMinor) 1 else -1
        val majorLimit = endMajor + majorStep
        var minor = startMinor
        var state = 0
        var major = startMajor
        while (major != majorLimit) {
            val realX = if (steep) minor else major
            val realY = if (steep) major else minor
            // State 0 waits for white, state 1 waits for black and state 2 waits for white again;
            // reaching white in state 2 ends the black/white/black run and returns its length from
            // the start.
            if ((state == 1) == (target as com.google.zxing.common.BitMatrix).get(realX, realY)) {
                if (state == 2) {
                    return com.google.zxing.common.detector.MathUtils.distance(major, minor, startMajor, startMinor)
                }
                state++
            }
            error += minorDistance
            if (error > 0) {
                // Stops early once the minor coordinate reaches its end and would step past it.
                if (minor == endMinor) {
                    break
                }
                minor += minorStep
                error -= majorDistance
            }
            major += majorStep
        }
        // A run still in its final black part at the end point is measured up to one step past the
        // end.
        if (state == 2) {
            return com.google.zxing.common.detector.MathUtils.distance(majorLimit, endMinor, startMajor, startMinor)
        }
        // NaN signals that the line ended before the third run began.
        return Float.NaN
    }

    // Adds the run measured in the mirrored direction, clipped to the matrix bounds.
    fun blackWhiteRunBothWays(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        // Mirrors the target through the start point: from x 50 toward 80 gives 20 on the other
        // side.
        val result = blackWhiteRun(fromX, fromY, toX, toY)
        var otherToX = fromX - (toX - fromX)
        val matrix = target as com.google.zxing.common.BitMatrix
        var otherToY = 0
        val scaleX: Float
        // A mirrored x outside the matrix is pulled back to the edge, and scaleX shortens the y
        // offset by the same ratio so the line keeps its slope.
        if (otherToX < 0) {
            scaleX = fromX.toFloat() / (fromX - otherToX)
            otherToX = 0
        } else {
            val width = matrix.width
            if (otherToX >= width) {
                scaleX = (width - 1 - fromX).toFloat() / (otherToX - fromX)
                otherToX = width - 1
            } else {
                scaleX = 1.0f
            }
        }
        val fromYFloat = fromY.toFloat()
        val rawToY = (fromYFloat - (toY - fromY) * scaleX).toInt()
        val scaleY: Float
        // Here otherToY stays 0, and scaleY shrinks the x offset to match the clipped y.
        if (rawToY < 0) {
            scaleY = fromYFloat / (fromY - rawToY)
        } else {
            val height = matrix.height
            if (rawToY >= height) {
                scaleY = (height - 1 - fromY).toFloat() / (rawToY - fromY)
                otherToY = height - 1
            } else {
                otherToY = rawToY
                scaleY = 1.0f
            }
        }
        // The start pixel is counted in both runs, so 1 is subtracted; runs of 10 and 12 give 21.
        return blackWhiteRun(fromX, fromY, ((otherToX - fromX) * scaleY + fromX).toInt(), otherToY) + result - 1.0f
    }

    // Replaces the stored state unless the current one is final or a newer read error.
    fun updateState(newState: s0_2) {
        // Reads the value, decides the next one and retries with a fresh read whenever another
        // thread changed the flow before compareAndSet.
        var flow: MutableStateFlow<Any?>
        var current: Any?
        var next: Any?
        do {
            flow = target as MutableStateFlow<Any?>
            current = flow.value
            val currentState = current as s0_2?
            next = if (currentState is j0_2 || currentState == t0_2.b) {
                newState
            } else if (currentState is d0.c_2) {
                if (newState.a > currentState.a) newState else currentState
            } else if (currentState is d0.X_2) {
                currentState
            } else {
                // A null value or any other s0_2 subtype ends the update with an exception instead
                // of writing.
                throw NoWhenBranchMatchedException()
            }
        } while (!flow.compareAndSet(current, next))
    }

    /**
     * Needs a Window target; nothing happens if the window has no callback.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as Window).callback?.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
    }

    /**
     * Posts ReceiveDataUiTask with code 5 through runOnUiThread so the activity's views are
     * touched on the main thread.
     */
    override fun onSignInFailed(error: String) {
        Log.e("TAG", "onSignInFailed: ".plus(error))
        val activity = target as ReceiveDataActivity
        activity.runOnUiThread(ReceiveDataUiTask(activity, 5))
    }

    /**
     * Clears every pending hover message, then looks up the entry in h whose b is this menu. If
     * found, it posts a b0 task with the following entry (null for the last one) 200 ms later. The
     * menu serves as the token so onItemHoverExit can cancel it.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        (target as m.e_2).also {
            it.f.removeCallbacksAndMessages(null)
            val index = it.h.indexOfFirst { candidate ->
                menu === (candidate as m.d_2).b }
            when {
                index == -1 -> {}
                else -> {
                    val nextInfo = it.h.getOrNull(index + 1) as m.d_2?
                    it.f.postAtTime(
                        b0(this, nextInfo, item, menu, 4, false),
                        menu,
                        SystemClock.uptimeMillis() + 200L
                    )
                }
            }
        }
    }

    /**
     * Builds a K1.n_2 from the c and d fields of a J.d_2 target.
     */
    override fun create(): Any {
        val holder = target as J.d_2
        return K1.n_2(holder.c as K1.q_2, holder.d as d5.f_2)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun e(value: Int) {}

    /**
     * Reads two bytes as a big-endian 16-bit value: bytes 0x01 and 0x02 give 258. The end of the
     * stream throws through s.
     */
    @Throws(IOException::class)
    override fun f(): Int {
        return (s().toInt() shl 8) or s().toInt()
    }

    /**
     * Returns true after forwarding, whether or not the window has a callback.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (target as Window).callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Wraps field b of a Z0.k_2 target in a V5.l_2.
     */
    override fun get(): Any {
        return V5.l_2((target as Z0.k_2).b as F5.b_2)
    }

    override fun h(value: Int) {}

    /**
     * Response code 0 is the billing OK code. Any other code is ignored, so no products are
     * queried and no retry happens here.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            val activity = target as PremiumScreenNew
            val monthly = ProductBuilder(0)
            monthly.productId = "01_month"
            monthly.productType = "subs"
            val monthlyProduct = monthly.build()
            val halfYearly = ProductBuilder(0)
            halfYearly.productId = "06_month"
            halfYearly.productType = "subs"
            val halfYearlyProduct = halfYearly.build()
            val yearly = ProductBuilder(0)
            yearly.productId = "01_year"
            yearly.productType = "subs"
            // Queries the three subscription product ids together; the details arrive
            // asynchronously in PremiumProductDetailsListener, not in this method.
            val products = listOf(monthlyProduct, halfYearlyProduct, yearly.build())
            val paramsBuilder = MultiDispatchListener(1, false)
            paramsBuilder.setProducts(products)
            val params = paramsBuilder.buildBillingParams()
            // The activity's billingClient must be set before setup finishes, or this line throws.
            val billingClient = activity.billingClient!!
            billingClient.queryProductDetailsAsync(params, PremiumProductDetailsListener(activity))
        }
    }

    override fun j(value: Int, fraction: Float) {}

    // Reads until the buffer is filled or the stream ends.
    @Throws(IOException::class)
    override fun k(length: Int, buffer: ByteArray): Int {
        // Returns fewer than length bytes only when the stream ends. It throws R1.j only when
        // nothing was read and the stream was already at its end. A length of 0 returns 0 without
        // reading.
        var total = 0
        var read = 0
        while (total < length) {
            read = (target as InputStream).read(buffer, total, length - total)
            if (read == -1) {
                break
            }
            total += read
        }
        if (total == 0 && read == -1) {
            throw R1.j()
        }
        return total
    }

    /**
     * Needs a StartActivity target and hands control to its moveToMain.
     */
    override fun onSplashTimeout() {
        Log.e("TATATATAT", "called after 222")
        StartActivity.moveToMain(target as StartActivity)
    }

    /**
     * step grows on every disconnect, and a reconnect is started only while it is at most 3. The
     * new adapter wraps the same activity, so the next setup or disconnect returns here.
     */
    override fun onBillingServiceDisconnected() {
        (target as PremiumScreenNew).also {
            if (it.step <= 3) it.billingClient!!.startConnection(CallbackAdapter(it))
            it.step++
        }
    }

    /**
     * Returns false, which leaves the selection to other handlers.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    /**
     * The product list may be null; it is passed to PlansUiTask unchanged on the UI thread.
     */
    override fun onProductsLoaded(productInfoList: ArrayList<*>?) {
        val activity: Activity = target as SubscriptionPlansActivity
        activity.runOnUiThread(PlansUiTask(15, productInfoList, activity))
    }

    /**
     * Starts PhoneCloneSendReceive with user set to onBoarding, then finishes the premium screen
     * so Back does not return to it.
     */
    override fun onAdClosed() {
        (target as PremiumScreen2).startActivity(
            Intent(
                (target as PremiumScreen2),
                PhoneCloneSendReceive::class.java
            )
                .putExtra("user", "onBoarding")
        )
        (target as PremiumScreen2).finish()
    }

    /**
     * Both sign-in callbacks need a SignInListener target; wrapping another CallbackAdapter whose
     * target is a ReceiveDataActivity routes them to onSignInFailed and onSignInSuccess below.
     */
    override fun onError(e: Exception) {
        (target as SignInListener).onSignInFailed(e.toString())
    }

    override fun onResult(result: UserStateDetails) {
        (target as SignInListener).onSignInSuccess(result)
    }

    /**
     * Folds one node into the accumulator, keyed by the target's b applied to the path.
     */
    override fun p(path: h5.g_2, value: Any?, accumulator: Any?): Any? {
        val node = value as p5.v_2
        return (accumulator as h5.b_2).a((target as h5.g_2).b(path), node)
    }

    /**
     * Stops a listen: the request is sent only when a listen exists for the spec and
     * connection.a() is true. The q and t fields are added only for tagged listens. connection.b()
     * runs in every case.
     */
    override fun q(query: m5.i_2) {
        val connection = (target as h5.k_2).c
        val path = query.a.a()
        val params = query.b.a()
        val spec = f5.r_2(path, params)
        val logger = connection.y
        if (logger.z()) {
            logger.g("unlistening on " + spec, null)
        }
        val listen = connection.f(spec)
        if (listen != null && connection.a()) {
            val request = HashMap<String, Any?>()
            val listenSpec = listen.b
            request["p"] = i1_2.G(listenSpec.a)
            val tag = listen.d
            if (tag != null) {
                request["q"] = listenSpec.b
                request["t"] = tag
            }
            connection.n("n", false, request, null)
        }
        connection.b()
    }

    /**
     * selectedDeviceName is set before the permission check, so it changes even when the missing
     * ACCESS_FINE_LOCATION permission makes the method return without connecting.
     */
    override fun connectToDevice(index: Int) {
        val activity = target as ExploreDeviceActivity
        val device = activity.mainItems[index] as WifiP2pDevice
        val wifiP2pConfig = WifiP2pConfig()
        activity.selectedDeviceName = device.deviceName
        wifiP2pConfig.deviceAddress = device.deviceAddress
        // PBC selects push-button WPS setup, so no PIN is needed.
        wifiP2pConfig.wps.setup = WpsInfo.PBC
        if (ContextCompat.checkSelfPermission(
                activity,
                "android.permission.ACCESS_FINE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        activity.wifiP2pManager.connect(
            activity.wifiP2PChannel,
            wifiP2pConfig,
            PeerConnectListener(activity, 1)
        )
    }

    /**
     * Returns one unsigned byte (0 to 255) and throws R1.j at the end of the stream instead of
     * returning -1.
     */
    @Throws(IOException::class)
    override fun s(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw R1.j()
        }
        return read.toShort()
    }

    // Falls back to single-byte reads when the stream refuses to skip.
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        // Negative counts skip nothing. Otherwise the method returns the bytes actually consumed,
        // which is fewer than n only when the stream ends. With n of 10 and a stream that never
        // skips, 10 single-byte reads are made.
        if (n < 0L) {
            return 0L
        }
        var remaining = n
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return n - remaining
    }

    /**
     * After posting task 6 on the UI thread, the method requests the auth session; Amplify calls
     * the first consumer on success and the second on failure.
     */
    override fun onSignInSuccess(details: UserStateDetails) {
        val activity = target as ReceiveDataActivity
        activity.runOnUiThread(ReceiveDataUiTask(activity, 6))
        Log.e("TAG", "onSignInSuccess:" + details + " ")
        Amplify.Auth.fetchAuthSession(
            AuthSessionConsumer(activity, 0),
            AuthSessionConsumer(activity, 1)
        )
    }

    /**
     * Type 0 opens an item from receivedItems, and any other type opens one from sentItems. The
     * position must be valid in that list.
     */
    override fun onSectionsPagerClick(position: Int, type: Int) {
        LogHelper.logNumber(type, "TYPE CLICKED onHistoryClick ", "TESTTAG")
        val fragment = target as HistoryFragment
        if (type == 0) {
            // The authority comes from passing the package name and ".provider" to a_2.i. It must
            // match a FileProvider declared for this package for getUriForFile to accept the file.
            val authority = com.mbridge.msdk.playercommon.a_2.i(fragment.requireContext().packageName, ".provider")
            val uri: Uri = FileProvider.getUriForFile(
                fragment.requireContext(),
                authority,
                File((fragment.receivedItems[position] as HistoryItem).path)
            )
            val context = fragment.requireContext()
            fragment.openFile(
                context,
                uri,
                DocumentFile.fromFile(File(fragment.receivedItems[position].path)).type
            )
            return
        }

        Log.e("TAG", "onHistoryClick: Sent")
        val authority = com.mbridge.msdk.playercommon.a_2.i(fragment.requireContext().packageName, ".provider")
        // In the sent branch, a getUriForFile failure shows a toast and opens nothing; the
        // received branch lets the exception propagate.
        val uri: Uri? = try {
            FileProvider.getUriForFile(
                fragment.requireContext(),
                authority,
                File((fragment.sentItems[position] as HistoryItem).path)
            )
        } catch (ex: Exception) {
            Toast.makeText(fragment.context, "Already installed", Toast.LENGTH_SHORT).show()
            null
        }

        if (uri != null) {
            val context = fragment.requireContext()
            fragment.openFile(
                context,
                uri,
                DocumentFile.fromFile(File(fragment.sentItems[position].path)).type
            )
        }
    }

    /**
     * Removes only messages posted with this menu as the token, which cancels the delayed task
     * from onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (target as m.e_2).f.removeCallbacksAndMessages(menu)
    }

    /**
     * Opens each asset path as an AssetFileDescriptor for Glide.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<AssetFileDescriptor> {
        return FileDescriptorAssetPathFetcher(manager, path)
    }

    /**
     * Only logs the dismissal; no screen state changes.
     */
    override fun onDismissed() {
        Log.e("TAG", "onFailed: ")
    }

    /**
     * Starts a listen. A null tag gives a null tagId. The check passed to i1_2.z states that the
     * spec must not already be in listens. The listen is stored in every case but sent through
     * connection.l only when connection.a() is true, and connection.b() runs afterward.
     */
    override fun y(query: m5.i_2, tag: C_2?, hashSource: I_2, completion: I_2) {
        val connection = (target as h5.k_2).c
        val path = query.a.a()
        val params = query.b.a()
        val tagId: Long? = if (tag != null) tag.a else null
        // Wraps this adapter and the completion in a Y1.d_2 that is stored with the listen.
        val callback = Y1.d_2(21, this, completion, false)
        val spec = f5.r_2(path, params)
        val logger = connection.y
        if (logger.z()) {
            logger.g("Listening on " + spec, null)
        }
        val listens = connection.p
        i1_2.z(!listens.containsKey(spec), "listen() called twice for same QuerySpec.")
        if (logger.z()) {
            logger.g("Adding listen query: " + spec, null)
        }
        val listen = p_2(callback, spec, tagId, hashSource)
        listens[spec] = listen
        if (connection.a()) {
            connection.l(listen)
        }
        connection.b()
    }

    override fun z(value: Int) {}

    private companion object {
        // Kind 22 backs a descriptor cache; any other kind backs a state flow.
        fun createTarget(kind: Int): Any = when (kind) {
            // The map starts at the default capacity of 16, and ConcurrentHashMap allows
            // concurrent reads through getCachedValue.
            22 ->
                ConcurrentHashMap<g_2, Map<n_2, Any>>(16)
            else ->
                MutableStateFlow<Any?>(
                    t0_2.b
                )
        }
    }
}
