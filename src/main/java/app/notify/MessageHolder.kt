/*
 * Wraps one untyped payload and an int kind so that a single class can serve as many unrelated
 * callbacks and factories: notification field parsing, network cache file naming and writing,
 * RecyclerView child bounds, list diffing, ad, sign-in, billing and page callbacks, and several
 * provider or factory interfaces. Each method casts the payload to the one type it expects, so a
 * holder only works for the methods that match what it was built with; any other call fails with a
 * ClassCastException. The kind value picks a branch only in buildLoaderFactory, onAdFailedToLoad,
 * onAdLoaded, onComplete and onAdClosed. The notification readers all go through getMessageValue,
 * so they need a Bundle payload, such as one built by the Bundle constructor.
 */
package app.notify

import clock.TimeProvider

import factory.InstanceFactory
import app.billing2.PurchaseCallback
import app.plans.PlansUiTask

import auth.TokenRefreshTask

import digest.CacheKeyUpdater

import recycler.ChildBoundsCallback
import recycler.DiffCallbackHolder
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import recycler.ListDiffer

import transport.ClockSource
import transport.EventUploader

import loader.AssetResourceLoader
import loader.FetcherFactory
import com.bumptech.glide.load.model.ModelCache
import loader.LoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import pager.SelectionFragment

import keyboard.KeyboardControllerApi30

import sessions.SessionsFactory

import analytics.EventLogger
import tracking.Keys

import paging.PageSelectedListener

import startup.StartListener

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView

import reflect.InstanceConstructor
import com.google.gson.internal.UnsafeAllocator

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.bumptech.glide.load.data.DataFetcher
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.PremiumScreen2
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.ReceiverActivity
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import com.google.android.gms.common.util.DefaultClock
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

import ads.AdCloseListener
import ads.AdLoadListener
import billing.ProductsHandler
import cache.CacheDirProvider
import cache.MetricsStore
import app.callbacks.CallbackAdapter
import androidx.core.content.ContextCompat
import fallback.DefaultSettingsTransform
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.inject.Provider
import measure.ViewRects
import settings.AppSettings
import settings.SettingsTransform
import shared.Globals
import support.PrefsWriter
import support.TokenRefresher
import transform.SettingsV3Transform
import webkit.ProviderFactory

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch

import wiring.ProviderBundle

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import selection.ConnectionSelection

/**
 * Both fields are set once and never reassigned. The same instance may be registered for several
 * interfaces, but only those whose casts match the payload will work.
 */
class MessageHolder(@JvmField val payload: Any?, @JvmField val kind: Int) :
    OnCompleteListener<Any?>,
    ChildBoundsCallback,
    ProviderFactory,
    OnFailureListener,
    LoaderFactory,
    FetcherFactory,
    AdCloseListener,
    CacheKeyUpdater,
    Provider<Any>,
    InstanceFactory,
    PurchaseCallback,
    AdLoadListener,
    StartListener,
    InstanceConstructor,
    PageSelectedListener {

    /**
     * Static helpers that need no payload, so callers can use them without building a holder.
     */
    companion object {
        @JvmStatic
        fun isUrgent(bundle: Bundle): Boolean {
            // Is true only when the value under "gcm.n.e" or "gcm.notification.e" is exactly "1".
            // A missing key gives a null string, and "1".equals(null) is false.
            return "1".equals(bundle.getString("gcm.n.e"))
                    || "1".equals(
                bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
            )
        }

        @JvmStatic
        fun makeAnimation(context: Context, enterResId: Int, exitResId: Int): MessageHolder {
            // The ActivityOptions is stored as a kind 2 payload, and onAdClosed reads it back with
            // a cast before calling toBundle.
            return MessageHolder(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId), 2)
        }

        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            // The 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title". Keys with the
            // "gcm.notification." prefix or no prefix come back unchanged; the result is only used
            // in log text.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
         fun cacheFileName(url: String, type: FileExtension, networkCacheEnabled: Boolean): String {
            // writeCacheFile passes true and findCachedFile passes false, so a name built for
            // writing uses tempExtension() while lookups build names from extension. For the same
            // URL the two names differ only in that suffix.
            val extension = if (networkCacheEnabled) type.tempExtension() else type.extension
            var filename = url.replace("\\W+".toRegex(), "")
            // Caps the whole name: with a 5-character extension, maxLength is 250 - 5 - 8 = 237
            // characters for the URL part.
            val maxLength = 250 - extension.length - 8
            if (filename.length > maxLength) {
                try {
                    // Too-long names are replaced by their MD5 hex, which is always 32 characters
                    // and so fits under the cap.
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val digest = messageDigest.digest(filename.toByteArray())
                    val sb = StringBuilder()
                    for (aByte in digest) {
                        // For a byte, %02x gives two unsigned hex digits (-1 becomes "ff"), so 16
                        // digest bytes produce exactly 32 characters.
                        sb.append(String.format("%02x", aByte))
                    }
                    filename = sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // Reached only if MD5 is unavailable; the name is then cut to the cap instead
                    // of hashed.
                    filename = filename.substring(0, maxLength)
                }
            }
            // Adds a fixed prefix, so "httpsabcjson" with ".json" becomes
            // "lottie_cache_httpsabcjson.json".
            return "lottie_cache_$filename$extension"
        }
    }

    /**
     * Kind 10 carries a ModelCache and kind 14 a digest buffer. Every other kind gets a two-int
     * array, which getViewBounds fills with screen x and y.
     */
    constructor(kind: Int) : this(
        when (kind) {
            // The ModelCache is built with a size of 500.
            10 -> ModelCache<Any, Any>(500L)
            // Eight bytes hold exactly one Long, which is what updateDigest writes into this
            // buffer.
            14 -> ByteBuffer.allocate(8)
            else -> IntArray(2)
        },
        kind
    )

    /**
     * On API 30 and above the payload is a KeyboardControllerApi30 holding the view; below that it
     * is a CallbackAdapter. Both get kind 15.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30)
            KeyboardControllerApi30(view).apply { this.view = view }
        else
            CallbackAdapter(view),
        15
    )

    /**
     * A null bundle throws at once with the message "data". Otherwise the holder keeps a copy of
     * the bundle's entries, so keys the caller adds or removes later are not seen here.
     */
    constructor(bundle: Bundle?) : this(Bundle(bundle ?: throw NullPointerException("data")), 8)

    /**
     * Kind 9 expects an AssetManager payload and passes this holder along as well. Every other
     * kind expects a Context and first asks the multi-factory for an Integer-to-InputStream loader
     * to pass along.
     */
    override fun buildLoaderFactory(z: MultiModelLoaderFactory): ModelLoader<*, *> {
        return when (kind) {
            9 -> AssetResourceLoader(0, payload as AssetManager, this)
            else -> {
                val z1 = z.build(Integer::class.java, InputStream::class.java)
                AssetResourceLoader(payload as Context, z1)
            }
        }
    }

    fun getEventTime(): Long? {
        // Returns null when the field is missing or empty. A value that is not a whole number is
        // logged and also gives null, so callers cannot tell a bad value from an absent one.
        val timeString = getMessageValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(timeString)) {
            return try {
                timeString!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripGcmPrefix("gcm.n.event_time")}($timeString) into a long")
                null
            }
        }
        return null
    }

    /**
     * Tries three sources in order: the literal value under key; then the string resource named by
     * "<key>_loc_key", formatted with "<key>_loc_args" when those args are present; then null. For
     * example, a missing title with title_loc_key "greet" and args ["3"] resolves R.string greet
     * formatted with "3".
     */
    fun getLocalizedString(packageName: String, resources: Resources, key: String): String? {
        val messageValue = getMessageValue(key)
        if (!TextUtils.isEmpty(messageValue)) {
            return messageValue
        }
        val locKey = getLocalizedKey(key)
        if (!TextUtils.isEmpty(locKey)) {
            // getIdentifier returns 0 when no string resource has that name, and that case returns
            // null right away.
            val id = resources.getIdentifier(locKey, "string", packageName)
            if (id == 0) {
                Log.w("NotificationParams", "${stripGcmPrefix("${key}_loc_key")} resource not found: $key Default value will be used.")
                return null
            }
            val localizedArgs = getLocalizedArgs(key)
            if (localizedArgs == null) {
                return resources.getString(id)
            }
            try {
                // The args array is spread as varargs. Too few args for the format throws
                // MissingFormatArgumentException, which is logged, and the method then falls
                // through to null.
                return resources.getString(id, *localizedArgs)
            } catch (e: MissingFormatArgumentException) {
                Log.w("NotificationParams", "Missing format argument for ${stripGcmPrefix(key)}: ${Arrays.toString(localizedArgs)} Default value will be used.", e)
            }
        }
        return null
    }

    /**
     * Uses the "gcm.notification." form only when the "gcm.n." key is absent and the alternate is
     * present. For example, with only "gcm.notification.title" stored, asking for "gcm.n.title"
     * reads that entry; if neither exists, the original key gives null.
     */
    fun getMessageValue(key: String): String? {
        val bundle = payload as Bundle
        var effectiveKey = key
        if (!bundle.containsKey(effectiveKey) && key.startsWith("gcm.n.")) {
            effectiveKey = effectiveKey.replace("gcm.n.", "gcm.notification.")
            if (!bundle.containsKey(effectiveKey)) {
                effectiveKey = key
            }
        }
        return bundle.getString(effectiveKey)
    }

    fun getVibrateTimings(): LongArray? {
        // A missing or malformed JSON value returns null here without further checks.
        val jsonArray = getJsonArray("gcm.n.vibrate_timings") ?: return null
        return try {
            // At least two entries are required. A one-element array throws inside the try and is
            // caught, so it gives null. Non-numeric entries are read by optLong as 0 and do not
            // fail.
            if (jsonArray.length() > 1) {
                val vibrateTimings = LongArray(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    vibrateTimings[i] = jsonArray.optLong(i)
                }
                vibrateTimings
            } else {
                throw JSONException("vibrateTimings have invalid length")
            }
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings.")
            null
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $jsonArray. Skipping setting vibrateTimings.")
            null
        }
    }


    /**
     * The logged event name is the plan id appended to a fixed prefix: "yearly_actual" gives
     * "subscribedToPlanyearly_actual". Only the two listed ids touch the planEventSent flag, and
     * only when it is still false. Every id, listed or not, ends with onBackPressed.
     */
    fun handlePlanChoice(planId: String) {
        EventLogger.logEvent(payload as SubscriptionPlansActivity, "subscribedToPlan$planId")

        when (planId) {
            "yearly_actual" -> {
                if (!(payload as SubscriptionPlansActivity).planEventSent) {
                    Log.e("TAG", "sent: ")
                    (payload as SubscriptionPlansActivity).planEventSent = true
                }
            }

            "monthly_actual" -> {
                if (!(payload as SubscriptionPlansActivity).planEventSent) {
                    Log.e("TAG", "sent: ")
                    (payload as SubscriptionPlansActivity).planEventSent = true
                }
            }
        }

        (payload as SubscriptionPlansActivity).onBackPressed()
    }

    /**
     * Keeps only "from" and keys that start with "google.c.a.". The loop walks the original
     * bundle's keys while removing from the copy, so the set being iterated is never changed
     * during the loop.
     */
    fun filterExtras(): Bundle {
        val bundle = payload as Bundle
        val stripped = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                stripped.remove(key)
            }
        }
        return stripped
    }

    /**
     * Called on every cache read and write. A plain file with the directory's name is deleted
     * first; otherwise mkdirs could not create the directory there.
     */
    fun getNetworkCacheDir(): File {
        val context = (payload as CacheDirProvider).context as Context
        val file = File(context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @Throws(JSONException::class)
    fun createSettings(obj: JSONObject): AppSettings {
        // A missing "settings_version" throws JSONException to the caller. Version 3 uses
        // SettingsV3Transform, and any other version logs an error and uses
        // DefaultSettingsTransform.
        val settingsVersion = obj.getInt("settings_version")
        val settingsJsonTransform: SettingsTransform = if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.",
                null
            )
            DefaultSettingsTransform(2)
        } else {
            SettingsV3Transform(2)
        }

        // The payload must be a TimeProvider, which the chosen transform uses while parsing.
        return settingsJsonTransform.parse(payload as TimeProvider, obj)
    }

    @Throws(IOException::class)
    fun writeCacheFile(url: String, stream: InputStream, type: FileExtension): File {
        // The name is built in network-cache mode, so the file is written under the temporary
        // extension.
        val filename = cacheFileName(url, type, true)
        val file = File(getNetworkCacheDir(), filename)

        // The outer finally closes the input stream even if opening the output file throws. The
        // inner finally closes the output after a failed read or write.
        try {
            val output = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                var count: Int
                // Copies in 1 KB chunks until read returns -1. Only the count actually read is
                // written, so the last partial chunk adds no stale bytes.
                while (stream.read(buffer).also { count = it } != -1) {
                    output.write(buffer, 0, count)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * Left edge of the child with its decoration and margin included: with left 100, decoration 8
     * and margin 4 this returns 88.
     */
    override fun getLeftOffset(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val inset = (payload as RecyclerView.LayoutManager).getLeftDecorationWidth(view)
        return view.left - inset - lp.leftMargin
    }

    override fun getSupportedFeatures(): Array<String> {
        return (this.payload as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * A null view gives all-zero bounds. Otherwise the payload int array, from the kind
     * constructor's default branch, is reused as the output buffer for getLocationOnScreen, so x
     * and y are screen coordinates while width and height come from the view.
     */
    fun getViewBounds(targetView: View?): JSONObject {
        return if (targetView == null) {
            ViewRects.toJson(0, 0, 0, 0)
        } else {
            val view = targetView
            val width = view.width
            val height = view.height
            (payload as IntArray).also { view.getLocationOnScreen(it) }.let {
                ViewRects.toJson(
                    it[0],
                    it[1],
                    width,
                    height
                )
            }
        }
    }

    /**
     * Builds an EventUploader from a ProviderBundle payload. The four providers are passed as
     * providers, not as the values they supply.
     */
    override fun create(): Any {
        return (payload as ProviderBundle).let {
            EventUploader(
                (it.contextProvider as Provider<Any?>),
                (it.backendProvider as Provider<Any?>),
                (it.storeProvider as Provider<Any?>),
                (it.schedulerProvider as Provider<Any?>),
                (it.eventClock as ClockSource),
                (it.uptimeClock as ClockSource),
                (it.metricsStore as MetricsStore)
            )
        }
    }

    /**
     * The raw object from the wrapped factory is passed through Globals.castBoundary with the
     * boundary interface class, and the result is cast to that interface.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return Globals.castBoundary(
            WebViewProviderBoundaryInterface::class.java,
            (this.payload as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * The start of the usable area is just the layout manager's left padding.
     */
    override fun getParentStart(): Int {
        return (payload as RecyclerView.LayoutManager).getPaddingLeft()
    }

    /**
     * Feeds the given bytes first and then the eight big-endian bytes of the long, so 1L adds 00
     * 00 00 00 00 00 00 01 after them.
     */
    override fun updateDigest(bytes: ByteArray, value: Any, messageDigest: MessageDigest) {
        val longValue = value as Long
        messageDigest.update(bytes)

        // The buffer is shared by every call on this holder, so access is locked on it. Resetting
        // the position to 0 lets each putLong write from index 0; without the reset a second call
        // would overflow the 8-byte buffer.
        synchronized(this.payload as ByteBuffer) {
            (this.payload as ByteBuffer).position(0)
            val dataToHash = (this.payload as ByteBuffer).putLong(longValue).array()
            messageDigest.update(dataToHash)
        }
    }

    /**
     * Two nulls count as the same item. Exactly one null means the items differ.
     */
    fun areItemsSame(oldListPosition: Int, newListPosition: Int): Boolean {
        val adapterPosition = (payload as DiffCallbackHolder)
        val oldItem = (adapterPosition.oldList as List<*>).get(oldListPosition)
        val newItem = (adapterPosition.newList as List<*>).get(newListPosition)

        if (oldItem != null && newItem != null) {
            // When both items are non-null, the answer comes from the item callback in the
            // differ's config.
            return ((adapterPosition.differ as ListDiffer).config.diffCallback as DiffUtil.ItemCallback<Any>).areItemsTheSame(oldItem, newItem)
        }

        if (oldItem == null && newItem == null) {
            return true
        }

        return false
    }

    /**
     * Kind 19 expects a LocalTransferActivity payload; every other kind expects a
     * ReceiverActivity. Either way the shimmer is stopped and hidden.
     */
    override fun onAdFailedToLoad() {
        when (this.kind) {

            19 ->   {
                (payload as LocalTransferActivity).getBinding().shimmerLayout.stopShimmer()
                (payload as LocalTransferActivity).getBinding().shimmerLayout.hideShimmer()
            }

            else ->  {
                (payload as ReceiverActivity).getBinding().shimmerLayout.stopShimmer()
                (payload as ReceiverActivity).getBinding().shimmerLayout.hideShimmer()
            }
        }
    }

    /**
     * Does the same as onAdFailedToLoad and then also sets the shimmer layout's background to the
     * home_nav_bar color.
     */
    override fun onAdLoaded() {
        when (this.kind) {
            19 -> {
                val activity = payload as LocalTransferActivity
                activity.getBinding().shimmerLayout.stopShimmer()
                activity.getBinding().shimmerLayout.hideShimmer()
                val binding = activity.getBinding()
                val color = ContextCompat.getColor(activity, R.color.home_nav_bar)
                binding.shimmerLayout.setBackgroundColor(color)
            }

            else -> {
                val activity = payload as ReceiverActivity
                activity.getBinding().shimmerLayout.stopShimmer()
                activity.getBinding().shimmerLayout.hideShimmer()
                activity.getBinding().shimmerLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_nav_bar))
            }
        }
    }

    /**
     * Resolves the FirebaseApp from the wrapped provider on each call and hands it to
     * SessionsFactory.create.
     */
    override fun get(): Any {
        val firebaseApp = (payload as Provider<*>).get() as FirebaseApp
        return SessionsFactory.create(firebaseApp)
    }

    /**
     * Like createWebView, the statics object goes through Globals.castBoundary before it is cast
     * to StaticsBoundaryInterface.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return Globals.castBoundary(
            StaticsBoundaryInterface::class.java,
            (this.payload as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Uses the same null rules as areItemsSame: two nulls match, and exactly one null does not.
     * Two non-null items are compared by the callback's areContentsTheSame.
     */
    fun areContentsSame(oldListPosition: Int, newListPosition: Int): Boolean {
        val adapterPosition =  (payload as DiffCallbackHolder)
        val oldItem = (adapterPosition.oldList as List<*>).get(oldListPosition)
        val newItem = (adapterPosition.newList as List<*>).get(newListPosition)

        if (oldItem != null && newItem != null) {
            return ((adapterPosition.differ as ListDiffer).config.diffCallback as DiffUtil.ItemCallback<Any>).areContentsTheSame(oldItem, newItem)
        }

        if (oldItem != null || newItem != null) {
            return false
        }

        return true
    }

    /**
     * True for "1" or any casing of "true". A missing key gives null, which parseBoolean treats as
     * false.
     */
    fun getBooleanValue(key: String): Boolean {
        val str = getMessageValue(key)
        return "1" == str || java.lang.Boolean.parseBoolean(str)
    }

    /**
     * Checks JSON, then ZIP, then GZIP, and returns the first one that exists. Names are built
     * with the final extensions, so files still under their temporary write names are not found.
     */
    fun findCachedFile(url: String): File? {
        val jsonCacheFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.JSON, false))
        if (jsonCacheFile.exists()) {
            return jsonCacheFile
        }

        val zipCacheFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.ZIP, false))
        if (zipCacheFile.exists()) {
            return zipCacheFile
        }

        val gzipCacheFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.GZIP, false))
        return if (gzipCacheFile.exists()) {
            gzipCacheFile
        } else {
            null
        }
    }

    /**
     * Throws a NullPointerException when the layout manager has no child at that index.
     */
    override fun childAt(i: Int): View {
        return (payload as RecyclerView.LayoutManager).getChildAt(i)!!
    }


     /**
      * Throws AssertionError when either item is null; with two non-null items it only reads the
      * config's diff callback.
      */
     fun checkItemPair(oldListPosition: Int, newListPosition: Int) {
        val adapterPosition = (payload as DiffCallbackHolder)
        val oldItem = (adapterPosition.oldList as List<*>).get(oldListPosition)
        val newItem = (adapterPosition.newList as List<*>).get(newListPosition)

        if (oldItem == null || newItem == null) {
            throw AssertionError()
        } else {
            (adapterPosition.differ as ListDiffer).config.diffCallback
        }
    }

    /**
     * The end of the usable area: width 1080 with right padding 16 gives 1064.
     */
    override fun getParentEnd(): Int {
        return (payload as RecyclerView.LayoutManager).width - (payload as RecyclerView.LayoutManager).getPaddingRight()
    }


    /**
     * Right edge of the child with its decoration and margin: right 300, decoration 8 and margin 4
     * give 312.
     */
    override fun getRightOffset(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val inset = (payload as RecyclerView.LayoutManager).getRightDecorationWidth(view)
        return view.right + inset + lp.rightMargin
    }

    /**
     * Has the same pattern as getEventTime: a missing or empty field gives null, and a non-integer
     * value is logged and also gives null.
     */
    fun getIntValue(key: String): Int? {
        val str = getMessageValue(key)
        if (!TextUtils.isEmpty(str)) {
            try {
                return str!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripGcmPrefix(key)}($str) into an int")
            }
        }
        return null
    }

    /**
     * Returns null for a missing or empty field and also for text that is not a JSON array,
     * logging the malformed case.
     */
    fun getJsonArray(key: String): JSONArray? {
        val jsonString = getMessageValue(key)
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return JSONArray(jsonString)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key ${stripGcmPrefix(key)}: $jsonString, falling back to default")
            }
        }
        return null
    }


     /**
      * Needs exactly three entries: a color string, then two ints read with optInt (non-numbers
      * become 0). For example ["#FF0000", 100, 200] gives [0xFFFF0000, 100, 200]. An unknown color
      * string makes Color.parseColor throw IllegalArgumentException, which is caught and returns
      * null.
      */
     fun getLightSettings(): IntArray? {
        val value = getJsonArray("gcm.n.light_settings") ?: return null

        val colorVals = IntArray(3)
        try {
            if (value.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val ledArgb = Color.parseColor(value.optString(0))
            // A color equal to Color.BLACK is refused through the same IllegalArgumentException
            // path as an unparseable color.
            if (ledArgb == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            colorVals[0] = ledArgb
            colorVals[1] = value.optInt(1)
            colorVals[2] = value.optInt(2)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $value. Skipping setting LightSettings")
            return null
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $value. ${e.message}. Skipping setting LightSettings")
            return null
        }

        return colorVals
    }

    /**
     * Creates a fetcher that reads the given asset path from the manager as a stream.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(manager, path)
    }


     /**
      * Reads the "<key>_loc_args" JSON array and turns each element into a string with optString,
      * so ["3", 4] becomes ["3", "4"]. A missing array gives null, which getLocalizedString treats
      * as "no format args".
      */
     fun getLocalizedArgs(key: String): Array<out Any?>? {
        val argsArray = getJsonArray("${key}_loc_args") ?: return null
        val args = Array(argsArray.length()) { "" }
        for (i in args.indices) {
            args[i] = argsArray.optString(i)
        }
        return args
    }

    fun getLocalizedKey(key: String): String? {
        return getMessageValue("${key}_loc_key")
    }

     /**
      * Kind 1 only counts down the latch, so a waiting thread is released whether or not the task
      * succeeded. Every other kind expects a one-argument function payload and calls it once with
      * the signed-in user or with null.
      */
     override fun onComplete(task: Task<Any?>) {
        when (kind) {

            1 -> {
                (payload as CountDownLatch).countDown()
            }
            else -> {
                if (task.isSuccessful) {
                    // Globals.currentUser is updated before the callback runs, so the callback
                    // sees the same user it is given.
                    Globals.currentUser = Globals.auth?.currentUser
                    Log.e("TESTAGE", "Anonymous sign-in successful")
                    (payload as (Any?) -> Unit).invoke(Globals.currentUser)
                } else {
                    Log.e("TESTAGE", "Anonymous sign-in failed")
                    (payload as (Any?) -> Unit).invoke(null)
                }
            }
        }

    }


    /**
     * Only FirebaseNetworkException schedules a retry; any other exception is ignored. Starting
     * from 120 seconds, the delay becomes 240 and the next refresh is set to now plus 240000 ms.
     * At 960 the delay stays at 960.
     */
    override fun onFailure(exc: Exception) {
        if (exc is FirebaseNetworkException) {
            val logger = TokenRefresher.LOG
            logger.v("Failure to refresh token; scheduling refresh after failure")
            val refresher = (payload as TokenRefreshTask).refresher as TokenRefresher
            // Double the retry interval up to 960 seconds; unknown values restart at 30 seconds
            val current = refresher.retryDelaySeconds.toInt()
            refresher.retryDelaySeconds = when (current) {
                30, 60, 120, 240, 480 -> 2L * refresher.retryDelaySeconds
                960 -> 960L
                else -> 30L
            }
            // Set the new refresh time based on the calculated interval
            val currentTimeMillis = DefaultClock.getInstance().currentTimeMillis()
            refresher.nextRefreshMillis = refresher.retryDelaySeconds * 1000L + currentTimeMillis
            logger.v("Scheduling refresh for ${refresher.nextRefreshMillis}")
            // Schedule the retry
            refresher.handler.postDelayed(refresher.refreshRunnable, refresher.retryDelaySeconds * 1000L)
        }
    }


    /**
     * Sends the start screen on to the main flow through StartActivity.moveToMain.
     */
    override fun onStartFailed() {
        Log.e("TATATATAT","called after 222")
        val startActivity = payload as StartActivity
        StartActivity.moveToMain(startActivity)
    }

    /**
     * Kind 20 expects a PremiumScreen2 payload: it records that premium was seen, opens
     * HomeActivity with a custom animation built through makeAnimation, and finishes. Every other
     * kind expects a PremiumScreenNew: it opens LocalTransferActivity with the extra "user" set to
     * "onBoarding", and finishes.
     */
    override fun onAdClosed() {
        when (kind) {
            20 -> { val premium = (payload as PremiumScreen2)
                val animation = makeAnimation(premium, 2130772026, 2130772029)
                PrefsWriter(premium, 25).putString(Keys.premiumSeen, "true")
                premium.startActivity(
                    Intent(premium, HomeActivity::class.java),
                    (animation.payload as ActivityOptions).toBundle()
                )
                premium.finish()
            }

            else-> {  val premium = (payload as PremiumScreenNew)
                premium.startActivity(
                    Intent(
                        premium,
                        LocalTransferActivity::class.java
                    ).putExtra("user","onBoarding")
                )
                premium.finish()
            }
        }
    }



    override fun onProductsLoaded(products: java.util.ArrayList<*>?) {
        // The product list, which may be null, is passed to a PlansUiTask that runs on the UI
        // thread with the ProductsHandler payload.
        ThreadUtils.runOnUiThread(PlansUiTask(15, products, payload as ProductsHandler))

         }


    /**
     * Dismissal only writes a log entry and changes no state.
     */
    override fun onDismissed() {
        Log.e("TAG", "onFailed: ",)
    }

    /**
     * Selects the page first and then stores at most one preference flag. The checks run in order:
     * local sender, local receiver, clone sender, clone receiver, and the first match wins.
     */
    override fun onPageSelected(position: Int) {
        (payload as SelectionFragment).selectPage(position)
        val condition = ConnectionSelection.senderType() == "local_transfer_sender"

        if (condition) {
            PrefsWriter((payload as SelectionFragment).requireContext(), 25).putString(
                Keys.localSenderChosen,
                "true "
            )
        } else if (ConnectionSelection.receiverType() == "local_transfer_receive") {
            PrefsWriter((payload as SelectionFragment).requireContext(), 25).putString(
                Keys.localReceiverChosen,
                "true "
            )
        } else if (ConnectionSelection.senderType() == "phone_clone_sender") {
            PrefsWriter((payload as SelectionFragment).requireContext(), 25).putString(
                Keys.cloneSenderChosen,
                "true "
            )
        } else if (ConnectionSelection.receiverType() == "phone_clone_receiver") {
            PrefsWriter((payload as SelectionFragment).requireContext(), 25).putString(
                Keys.cloneReceiverChosen,
                "true "
            )
        }
    }


    /**
     * Creates an instance of the payload class through Gson's UnsafeAllocator, without running a
     * constructor. Any failure is rethrown as a RuntimeException that names the class and keeps
     * the cause.
     */
    override fun close(): Any? {
        val cls = payload as Class<*>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(cls)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of " + cls + ". Registering an InstanceCreator" + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e)
        }
    }
}
