/*
 * Routes many unrelated platform and library callbacks through one class. The integer kind is
 * chosen at construction and selects which branch a shared callback runs. The mutable target field
 * holds the one object that branch acts on, such as an activity, a view, a latch, a map or a
 * product list. Every member casts target to the type it needs, so the constructor and kind must
 * match the interface the instance is registered for, or the cast throws ClassCastException.
 * Builder-style pairs rely on call order: setProducts must run before buildBillingParams, and put
 * fills the map that build wraps.
 */
package app.dispatch

import accessibility.PageBackCommand
import adapters.FileClickListener
import analytics.EventLogger
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.viewpager2.widget.ViewPager2
import app.purchase.PurchaseBillingListener
import appcheck.TokenResult
import billing.ErrorInstanceCreator
import billing.ProductBuilder
import billing.QueryProduct
import billing.QueryParamsBuilder
import billingstore.BillingManager
import billingstore.PurchasesListener
import collect.Preconditions
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.QueryProductDetailsParams
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.example.smartswitchaws.R
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.LocalTransferActivity
import com.example.smartswitchaws.view.activities.OnboardingActivity
import com.example.smartswitchaws.view.activities.PremiumScreenLatest
import com.example.smartswitchaws.view.activities.PremiumScreenNew
import com.example.smartswitchaws.view.activities.ShowReceivedFilesActivity
import com.example.smartswitchaws.view.activities.UninstallActivity
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.inject.Provider
import com.google.gson.ReflectionAccessFilter.FilterResult
import com.google.gson.reflect.TypeToken
import component.HeldValue
import component.ValueHolder
import constructors.AccessChecker
import constructors.EnumSetFactory
import constructors.ObjectFactory
import constructors.TypeUtils
import continuations.ContinuationAdapter
import crashreport.CrashController
import crashreport.CrashReportJob
import crashreport.CrashTasks
import creators.CollectionCreator
import database.AuthenticationHolder
import database.DatabaseListener
import defaults.DefaultCreator
import eventbus.EventReceiver
import factories.TypedFactory
import headers.HeaderMap
import headers.HeaderValue
import holders.DelegatingFactory
import holders.Holder
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import listeners.AdCloseListener
import listeners.HistoryClickListener
import logging.LogHelper
import modelloader.LoaderFactory
import nativeads.NativeAdListener
import pager.PageNavigator
import reflecthelp.ReflectionUtils
import registry.TypeMapping
import results.ResultCallback
import sheet.InsetsSheetCallback
import sheet.SheetDialog
import support.CrashReportingThread
import transfer.HistoryFragment
import uiutils.UiUtils

/**
 * kind is compared in the when blocks of the callbacks; a value a callback does not list falls
 * into that callback's else branch, or does nothing where there is none.
 */
class MultiDispatchListener(
    val kind: Int,
    flag: Boolean,
) : OnApplyWindowInsetsListener,
    ResultCallback,
    BillingClientStateListener,
    Continuation<Any?, Any?>,
    LoaderFactory,
    NativeAdListener,
    FileClickListener,
    EventReceiver,
    OnSuccessListener<Any?>,
    OnFailureListener,
    OnCanceledListener,
    Provider<Any>,
    PageBackCommand,
    AdCloseListener,
    HistoryClickListener,
    DatabaseListener {

    /**
     * The subject of every callback, read through unchecked casts; secondary constructors and
     * setProducts assign it, and no member checks its type before casting.
     */
    var target: Any? = null

    /**
     * Pairs an existing object with a kind; onBillingServiceDisconnected uses this form to build a
     * fresh kind-3 listener for the same activity.
     */
    constructor(target: Any?, kind: Int) : this(kind, false) {
        this.target = target
    }

    /**
     * Builds a Picasso memory cache sized to one seventh of the app's heap class; the large-heap
     * manifest flag selects largeMemoryClass instead of memoryClass.
     */
    constructor(context: Context) : this(26, false) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) activityManager.largeMemoryClass else activityManager.memoryClass
        // Megabytes to bytes in Long; for example a class of 256 gives 268435456 bytes, and
        // dividing by 7 gives a cache of 38347922 bytes.
        val heapBytes = 1024 * 1024 * memoryClass.toLong()
        target = com.squareup.picasso.LruCache((heapBytes / 7).toInt())
    }

    /**
     * Prepares target for the role the kind implies; any kind not listed gets a latch with count
     * 1, which onSuccess, onFailure and onCanceled release.
     */
    constructor(kind: Int) : this(kind, false) {
        when (kind) {
            // Node provider for the running platform
            14 -> target = object : AccessibilityNodeProviderCompat() {
                // These three overrides forward to members of this class that return null, null
                // and false, so the provider exposes no virtual nodes, reports no focus and
                // handles no action.
                override fun createAccessibilityNodeInfo(virtualViewId: Int) = getFallbackFactory(virtualViewId)
                override fun findFocus(focus: Int) = getFallbackBinder(focus)
                override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) = this@MultiDispatchListener.performAction(virtualViewId, action, arguments)
            }
            // Kind 16 starts with the empty mutable list that findSubtypes reads as TypeMapping
            // entries.
            16 -> target = ArrayList<Any?>()
            25 -> target = Collections.EMPTY_LIST
            // Kind 27 starts with an insertion-ordered map that put fills and build wraps.
            27 -> target = LinkedHashMap<Any?, Any?>()
            else -> target = CountDownLatch(1)
        }
    }

    /**
     * Glide loader from resource ids to asset descriptors; it reuses whatever Uri-to-descriptor
     * loader the registry builds, so target must hold the Resources used to resolve the ids.
     */
    override fun createUriDescriptorLoader(registry: MultiModelLoaderFactory): ModelLoader<Int, AssetFileDescriptor> {
        val loader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
        return ResourceLoader(this.target as Resources, loader)
    }

    /**
     * Requires setProducts to have stored the product list; each QueryProduct contributes its
     * product entry to the Play Billing query.
     */
    fun buildBillingParams(): QueryProductDetailsParams {
        if (target == null) {
            throw IllegalArgumentException(
                "Product list must be set to a non empty list.")
        }
        return QueryProductDetailsParams.newBuilder().setProductList((target as List<QueryProduct>).map { it.product }).build()
    }

    /**
     * Reads the billing response code from the returned intent and forwards it with the intent
     * extras to the ResultReceiver the proxy activity was started with, then finishes that
     * activity on every path.
     */
    override fun onExternalOfferResult(result: Any?) {
        val activityResult = result as ActivityResult
        val proxyActivity = target as ProxyBillingActivityV2
        val intent = activityResult.data
        val responseCode: Int = zze.zzf(intent, "ProxyBillingActivityV2").responseCode
        val receiver = proxyActivity.intent.getParcelableExtra<android.os.ResultReceiver>("external_payment_dialog_result_receiver")
        // When the activity was started without the receiver extra, nothing is forwarded and the
        // method still logs and finishes.
        receiver?.send(responseCode, intent?.extras)
        val resultCode = activityResult.resultCode
        // Logs unless the activity result is RESULT_OK (-1) and the billing response code is OK
        // (0); either one differing is enough to log.
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode)
        }
        proxyActivity.finish()
    }

    /**
     * Stores the new token on the connection even when disconnected, and only while connected
     * sends an auth request for a non-null token or an unauth action for a null one.
     */
    override fun onAuthTokenChanged(token: String?) {
        val dbClient = target as AuthenticationHolder
        dbClient.logger.debug("Auth token changed, triggering auth token refresh", null)
        val connection = dbClient.connection
        connection.logger.debug("Auth token refreshed.", null)
        connection.authToken = token
        if (connection.isConnected()) {
            if (token != null) {
                connection.sendAuth(false)
            } else {
                // Both checks hold here, because the null token was just assigned and the outer
                // branch already saw the connection as connected.
                Preconditions.check(connection.isConnected(), "Must be connected to send unauth.")
                Preconditions.check(connection.authToken == null, "Auth token must not be set.")
                connection.sendAction("unauth", false, Collections.EMPTY_MAP, null)
            }
        }
    }

    /**
     * Wraps the same map instance that put writes into.
     */
    fun build(): HeaderMap {
        return HeaderMap(target as LinkedHashMap<String, HeaderValue>)
    }

    /**
     * Kind 10 ignores file clicks; every other kind opens the received file at pos in an external
     * viewer through a content URI.
     */
    override fun onFileClick(pos: Int) {
        when (this.kind) {
            10 -> {}
            else -> {
                Log.e("TAG", "onFileClick:$pos ")
                val instance = target as ShowReceivedFilesActivity
                // FileProvider throws IllegalArgumentException for a path outside its configured
                // roots; the user then sees a toast and nothing else runs.
                val uri = try { FileProvider.getUriForFile(
                    instance,
                    com.mbridge.msdk.playercommon.a_2.i(instance.packageName, ".provider"),
                    File(instance.files[pos].path)
                ) } catch (ex: IllegalArgumentException) { Toast.makeText(instance, R.string.file_open_failed, Toast.LENGTH_LONG).show(); return }
                // The MIME type comes from the file name and may be null, in which case the intent
                // carries a URI without a type.
                val fileType =
                    DocumentFile.fromFile(File(instance.files[pos].path)).type

                // StrictMode.disableDeathOnFileUriExposure is not public API, so it is reached by
                // reflection; when that call throws, the stack trace is printed and the method
                // goes on to the open step.
                try {
                    StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                        .invoke(null)
                } catch (ex: Exception) {
                    try {
                        ex.printStackTrace()
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            instance,
                            2132017392,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    } catch (ex: SecurityException) {
                        Toast.makeText(
                            instance,
                            2132017389,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    } catch (ex: Exception) {
                        Toast.makeText(
                            instance,
                            2132017393,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                // Read permission on the content URI lets the chosen viewer open the file; each
                // failure type shows its own message.
                try {
                    instance.startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, fileType)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        instance,
                        2132017392,
                        Toast.LENGTH_LONG
                    ).show()
                } catch (ex: SecurityException) {
                    Toast.makeText(
                        instance,
                        2132017389,
                        Toast.LENGTH_LONG
                    ).show()
                } catch (ex: Exception) {
                    Toast.makeText(
                        instance,
                        2132017393,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Kind 18 stops and hides the onboarding shimmer placeholder; every other kind hides the ad
     * frame on the uninstall screen.
     */
    override fun onAdFailedToLoad() {
        when (kind) {
            18 -> {
                val activity: OnboardingActivity = target as OnboardingActivity
                activity.binding().shimmerLayout.stopShimmer()
                activity.binding().shimmerLayout.hideShimmer()
            }
            else -> (target as UninstallActivity).binding().adFrame.visibility = View.GONE
        }
    }

    /**
     * Each call asks the wrapped provider for a fresh value and wraps it in a new ValueHolder.
     */
    override fun get(): Any {
        val value = (target as Provider<*>).get() as HeldValue
        return ValueHolder(value)
    }

    /**
     * Kind 0 handles a CoordinatorLayout, 7 a sheet dialog and 5 an AppBarLayout; any other kind
     * treats target as a NavigationView.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {

            0 -> {
                val coordinatorLayout = target as CoordinatorLayout
                // Identical insets skip all work, so a repeated dispatch causes no extra layout
                // pass.
                if (!Objects.equals(coordinatorLayout.lastWindowInsets, insets)) {
                    val hasTopInset: Boolean = insets.systemWindowInsetTop > 0
                    // The layout draws only when there is a top inset or a background; with
                    // neither, drawing is skipped.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null)
                    if (!insets.isConsumed) {
                        val childCount = coordinatorLayout.getChildCount()
                        // Children that fit system windows pass the insets to their behaviors in
                        // child order, and the loop stops at the first behavior that consumes
                        // them.
                        for (i in 0 until childCount) {
                            val child = coordinatorLayout.getChildAt(i)
                            if (child.fitsSystemWindows) {
                                val params = child.layoutParams as CoordinatorLayout.LayoutParams
                                if ((params.behavior as CoordinatorLayout.Behavior<View>?)?.onApplyWindowInsets(coordinatorLayout, child, insets)?.isConsumed == true) {
                                    break
                                }
                            }
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                // The insets go back unconsumed, so dispatch continues to the children.
                return insets

            }
            7 -> {
                val dialog = target as SheetDialog
                // The previous callback is removed first, so each dialog keeps only one inset
                // callback instead of adding one on every inset pass.
                val oldCallback = dialog.edgeToEdgeCallback
                if (oldCallback != null) {
                    dialog.behavior.removeBottomSheetCallback(oldCallback)
                }
                val newCallback = InsetsSheetCallback(dialog.container, insets)
                dialog.edgeToEdgeCallback = newCallback
                newCallback.setWindow(dialog.window)
                val behavior = dialog.behavior
                val bottomSheetCallback = dialog.edgeToEdgeCallback
                behavior.addBottomSheetCallback(bottomSheetCallback!!)
                return insets
            }
            5 -> {
                val appBarLayout = target as AppBarLayout
                // Insets count only when the bar fits system windows; the bar draws only when it
                // has a status bar foreground and a top inset above zero, so an inset of 0 turns
                // drawing off.
                val rootWindowInsets: WindowInsetsCompat? =
                    if (appBarLayout.fitsSystemWindows) insets else null
                appBarLayout.setWillNotDraw(appBarLayout.statusBarForeground == null || (rootWindowInsets?.systemWindowInsetTop ?: 0) <= 0)
                appBarLayout.requestLayout()
                return insets
            }
            else -> {
                val navigationView = target as NavigationView
                val headerLayout = navigationView.getHeaderView(0)?.parent as ViewGroup?
                val topInset = insets.systemWindowInsetTop
                // The top inset goes to the menu only when the header is empty. For example, a
                // top inset of 63 gives a menu top padding of 63; with a header child it gives 0.
                val headerPadding =
                    if ((headerLayout?.getChildCount() ?: 0) <= 0) topInset else 0
                val menuView = navigationView.getChildAt(0)
                // The bottom inset always becomes the menu's bottom padding, whatever the header
                // holds.
                menuView.setPadding(0, headerPadding, 0, insets.systemWindowInsetBottom)
                // The header container gets the original insets so its own children can react to
                // them.
                if (headerLayout != null) ViewCompat.dispatchApplyWindowInsets(headerLayout, insets)
                // Drawing is turned off when every system inset is zero.
                navigationView.setWillNotDraw(insets.systemWindowInsets == Insets.NONE)
                navigationView.postInvalidateOnAnimation()
                // Returns consumed insets, so views reached later in the dispatch do not apply
                // them again.
                return insets.consumeSystemWindowInsets()
            }
        }
    }

    /**
     * Acts only when setup reports response code 0 (OK); kind 3 queries product details for three
     * subscriptions, and every other kind queries existing purchases.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (kind) {
            3 -> {
                if (billingResult.responseCode == 0) {
                    val instance = target as PurchaseStorageActivity

                    // Subscription products to query
                    val oneBuilder = ProductBuilder(0)
                    oneBuilder.productId = "01_month"
                    oneBuilder.productType = "subs"
                    val one = oneBuilder.build()
                    val sixBuilder = ProductBuilder(0)
                    sixBuilder.productId = "06_month"
                    sixBuilder.productType = "subs"
                    val six = sixBuilder.build()
                    val yearBuilder = ProductBuilder(0)
                    yearBuilder.productId = "01_year"
                    yearBuilder.productType = "subs"

                    // Collect them into one list
                    val products = listOf(
                            one, six, yearBuilder.build()
                    )
                    // A temporary instance serves only as a parameter builder; setProducts accepts
                    // these three products because they share the "subs" type.
                    val builder1 = MultiDispatchListener(1, false)
                    builder1.setProducts(products)
                    val buildBillingParams = builder1.buildBillingParams()

                    // The activity's billingClient must already be set, or the non-null assertion
                    // throws.
                    instance.billingClient!!.queryProductDetailsAsync(
                            buildBillingParams,
                            PurchaseBillingListener(instance)
                    )
                }
            }
            else -> {
                if (billingResult.responseCode == 0) {
                    val instance = BillingManager.billingClient
                    val params = QueryParamsBuilder()
                    params.value = "subs"
                    // Subscriptions and one-time products are queried separately; the second
                    // PurchasesListener argument is 0 for the subs query and 1 for the inapp
                    // query.
                    instance.queryPurchasesAsync(params.build(), PurchasesListener(target as App, 0))
                    val instance2 = BillingManager.billingClient
                    val subsPurchaseParams = QueryParamsBuilder()
                    subsPurchaseParams.value = "inapp"
                    instance2.queryPurchasesAsync(subsPurchaseParams.build(), PurchasesListener(target as App, 1))
                }
            }
        }
    }


    /**
     * Returns null for every id, so the node provider built for kind 14 never creates a node.
     */
    fun getFallbackFactory(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Returns null for every focus type, so no virtual view reports focus.
     */
    fun getFallbackBinder(focus: Int): AccessibilityNodeInfoCompat? {

        return null
    }

    /**
     * Chooses how to create an instance of the type. Enum collections come first, then an
     * accessible no-args constructor, then default implementations for collection and map
     * interfaces, and finally either a factory that returns Holder or one that carries an error
     * message, depending on the reflection access filter.
     */
    fun getConstructor(typeToken: TypeToken<*>): ObjectFactory {
        val map = Collections.emptyMap<Any?, Any?>()
        val type = typeToken.type
        if (map[type] != null) {
            throw ClassCastException()
        }
        val rawType = typeToken.rawType
        if (map[rawType] != null) {
            throw ClassCastException()
        }
        // EnumSet is matched by assignability, but EnumMap only by exact class, so a subclass of
        // EnumMap moves on to the later steps.
        val isEnumSet = EnumSet::class.java.isAssignableFrom(rawType)
        var factory: ObjectFactory? = null
        val enumFactory: ObjectFactory? = if (isEnumSet) {
            EnumSetFactory(type)
        } else if (rawType == EnumMap::class.java) {
            TypedFactory(type, 25)
        } else {
            null
        }
        if (enumFactory != null) {
            return enumFactory
        }
        val filterResult = TypeUtils.filterResult()
        // No-args constructor, if reflection may use it
        val defaultFactory: ObjectFactory? = run {
            // Abstract types, and types without a declared no-args constructor, fall through to
            // the collection and map defaults.
            if (Modifier.isAbstract(rawType.modifiers)) {
                return@run null
            }
            val declaredConstructor = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                return@run null
            }
            val allow = FilterResult.ALLOW
            // Without ALLOW, an inaccessible constructor, or a non-public one under BLOCK_ALL,
            // yields an object that carries the message instead of throwing here.
            if (filterResult != allow && (!AccessChecker.INSTANCE.canAccess(null, declaredConstructor)
                        || filterResult == FilterResult.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.modifiers))) {
                val message = "Unable to invoke no-args constructor of " + rawType +
                        "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter."
                val failing = QueryParamsBuilder()
                failing.value = message
                return@run failing
            }
            // Only ALLOW permits forcing access; if setAccessible throws, the returned factory
            // carries the message built from the constructor and the exception.
            if (filterResult == allow) {
                val message: String? = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionUtils.constructorToString(declaredConstructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message
                }
                if (message != null) {
                    return@run ErrorInstanceCreator(message, 2)
                }
            }
            DelegatingFactory(declaredConstructor, 26)
        }
        if (defaultFactory != null) {
            return defaultFactory
        }
        // Narrower interfaces are tested first because SortedSet is also a Set and
        // ConcurrentNavigableMap is also a ConcurrentMap and a SortedMap; reordering would pick
        // the wider default.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            if (SortedSet::class.java.isAssignableFrom(rawType)) {
                factory = CollectionCreator(8)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                factory = DefaultCreator(8)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                factory = CollectionCreator(9)
            } else {
                factory = DefaultCreator(9)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                factory = CollectionCreator(10)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                factory = DefaultCreator(10)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                factory = CollectionCreator(11)
            } else {
                // Plain maps split on key type: a raw Map or a String key gives
                // CollectionCreator(12), while Map<Int, String> gives DefaultCreator(11).
                var stringKeys = true
                if (type is ParameterizedType) {
                    val keyType = type.actualTypeArguments[0]
                    Objects.requireNonNull(keyType)
                    val canonical = TypeUtils.canonicalize(keyType)
                    val keyClass = TypeUtils.rawType(canonical)
                    canonical.hashCode()
                    if (!String::class.java.isAssignableFrom(keyClass)) {
                        stringKeys = false
                    }
                }
                factory = if (stringKeys) CollectionCreator(12) else DefaultCreator(11)
            }
        }
        if (factory != null) {
            return factory
        }
        // Interfaces and abstract classes that reach this point get a factory carrying the
        // explanation from checkInstantiable.
        val message = checkInstantiable(rawType)
        if (message != null) {
            return DelegatingFactory(message, 25)
        }
        // Concrete classes without a usable constructor get a Holder only under ALLOW; any other
        // filter result gets a factory carrying the refusal message.
        if (filterResult == FilterResult.ALLOW) {
            return Holder(rawType, 27)
        }
        val unsafeMessage = "Unable to create instance of " + rawType +
                "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection."
        return DelegatingFactory(unsafeMessage, 25)
    }

    /**
     * Kind 3 reconnects while retryCount is at most 3 and counts every disconnect; starting from
     * 0, that allows four reconnect attempts.
     */
    override fun onBillingServiceDisconnected() {
        when (kind) {
            3 -> {
                val instance = target as PurchaseStorageActivity
                if (instance.retryCount <= 3) {
                    instance.billingClient!!.startConnection(MultiDispatchListener(instance, 3))
                }
                instance.retryCount++
            }
        }
    }


    /**
     * Synchronized on this instance. A data class that already is the result class returns only
     * the result class. Otherwise it collects, in list order and without duplicates, the target
     * class of each mapping whose source accepts the data class and whose target is a result
     * subtype.
     */
    @Synchronized
    fun findSubtypes(dataClass: Class<*>, resultClass: Class<*>): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        if (resultClass.isAssignableFrom(dataClass)) {
            result.add(resultClass)
            return result
        }

        val list = target as ArrayList<*>

        list.forEach { mapping ->
            mapping as TypeMapping
            if (mapping.sourceClass.isAssignableFrom(dataClass) && resultClass.isAssignableFrom(mapping.targetClass) && !result.contains(mapping.targetClass)) {
                result.add(mapping.targetClass)
            }
        }

        return result
    }

    /**
     * Pages the navigator's pager to one before the host pager's current item, animated, only
     * while user input is enabled; it returns true even when input is disabled and no page change
     * happens.
     */
    override fun onMovePrevious(host: View): Boolean {
        val previousItem = (host as ViewPager2).getCurrentItem() - 1
        val sliderViewPager = (target as PageNavigator).viewPager as ViewPager2
        if (sliderViewPager.isUserInputEnabled) {
            sliderViewPager.setCurrentItem(previousItem, true)
        }
        return true
    }

    /**
     * Kind 19 opens the local transfer screen marked as coming from onboarding; every other kind
     * opens home with the screen's stored animation options. Both finish the premium screen so
     * Back does not return to it.
     */
    override fun onAdClosed() {
        when (kind) {
            19->{
                val instance = target as PremiumScreenLatest
                instance.startActivity(
                        Intent(
                                instance,
                                LocalTransferActivity::class.java
                        ).putExtra("user", "onBoarding")
                )
                instance.finish()
            }
            else -> {
                val intent = Intent(target as PremiumScreenNew, HomeActivity::class.java)
                val instance = target as PremiumScreenNew
                instance.startActivity(
                        intent,
                        (instance.animationOptions.value as ActivityOptions).toBundle()
                )
                instance.finish()
            }

        }

    }

    /**
     * Kind 18 replaces the shimmer placeholder with a solid navigation-bar color; every other kind
     * shows the uninstall screen's ad frame.
     */
    override fun onAdLoaded() {
        when (kind) {
            18 -> {
                val instance = target as OnboardingActivity
                instance.binding().shimmerLayout.stopShimmer()
                instance.binding().shimmerLayout.hideShimmer()
                val binding = instance.binding()
                val secondaryColor =
                    ContextCompat.getColor(instance, R.color.home_nav_bar)
                binding.shimmerLayout.setBackgroundColor(secondaryColor)
            }
            else -> (target as UninstallActivity).binding().adFrame.visibility = View.VISIBLE
        }


    }

    /**
     * Cancel, failure and success each release the latch, so a thread waiting on it resumes
     * whatever the task outcome.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Forwards the bundle as an analytics event with a fixed origin and event name.
     */
    override fun putAttribute(b: Bundle) {
        (target as EventLogger).logEvent("clx", "_ae", b)
    }

    /**
     * Holds the controller lock for the whole handling and blocks the calling thread until the
     * report job finishes; a timeout or any other exception is only logged, so nothing is rethrown
     * from here.
     */
    fun handleUncaughtException(communicationQueue: CrashReportingThread, thread: Thread, ex: Throwable) {
        val controller = target as CrashController
        synchronized(controller) {
            val msg = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            val timestamp = System.currentTimeMillis()
            val backgroundWorker = controller.workers.common

            val callable = CrashReportJob(controller, timestamp, ex, thread, communicationQueue)
            // The tail is read and replaced under the worker lock, so concurrent submissions chain
            // one after another instead of both continuing from the same task.
            val continueWithTaskTask = synchronized(backgroundWorker.lock) {
                val previousTask = backgroundWorker.tail
                val nextTask = previousTask.continueWithTask(backgroundWorker.executor, ContinuationAdapter(callable, 16))

                backgroundWorker.tail = nextTask
                nextTask
            }
            try {
                CrashTasks.await(continueWithTaskTask)
            } catch (tte: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }


    /**
     * On success the App Check token becomes the URI fragment "fac=<token>", even when an error
     * was reported, in which case the result carries the placeholder token named in the log. On
     * failure the URI is returned unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val builder = (target as Uri).buildUpon()
        if (task.isSuccessful) {
            val result = task.result as TokenResult
            val error = result.error
            if (error != null) {
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: " + error)
            }
            builder.fragment("fac=" + result.token)
        } else {
            LogHelper.logConcat("Unexpected error getting App Check token: ", task.exception!!.message, "RecaptchaActivity")
        }
        return builder.build()
    }

    /**
     * Kind 25 prints as an empty map, "{}"; other kinds use the default object string.
     */
    override fun toString(): String {
        if (kind == 25) {
            return Collections.EMPTY_MAP.toString()
        } else {
            return super.toString()
        }
    }

    /**
     * Only kind 10 acts. Type 0 opens the received file at position, and any other type opens the
     * app package at position, where a URI failure shows a toast and skips opening.
     */
    override fun onHistoryClick(position: Int, type: Int) {
        when (kind) {
            10 -> {
                LogHelper.logNumber(type, "TYPE CLICKED onHistoryClick ", "TESTTAG")
                val fragment = target as HistoryFragment
                if (type == 0) {
                    val authority = com.mbridge.msdk.playercommon.a_2.i(fragment.requireContext().packageName, ".provider")
                    val file = File(fragment.files[position].path)
                    val uri = FileProvider.getUriForFile(fragment.requireContext(), authority, file)
                    val context = fragment.requireContext()
                    fragment.openFile(context, uri, DocumentFile.fromFile(File(fragment.files[position].path)).type)
                } else {
                    val authority = com.mbridge.msdk.playercommon.a_2.i(fragment.requireContext().packageName, ".provider")
                    val uri: Uri? = try {
                        FileProvider.getUriForFile(fragment.requireContext(), authority, File(fragment.apps[position].path))
                    } catch (e: Exception) {
                        val context = fragment.context
                        if (context != null) {
                            UiUtils.showToast(context, "Already installed")
                        }
                        null
                    }
                    if (uri != null) {
                        val context = fragment.requireContext()
                        fragment.openFile(context, uri, DocumentFile.fromFile(File(fragment.apps[position].path)).type)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Always false, so the node provider reports every accessibility action as unhandled.
     */
    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Animates a move when the pre-layout position differs from the final one, for example a top
     * of 100 becoming 200, and otherwise animates an add. Pending animations run on the next
     * animation frame only if the animator queued one.
     */
    fun processAppeared(holder: RecyclerView.ViewHolder, preInfo: ItemHolderInfo?, postInfo: ItemHolderInfo) {
        val recyclerView = target as RecyclerView
        // The holder must not be recycled while its appear animation runs.
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as DefaultItemAnimator
        val animate = if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animator.animateAdd(holder)
        }
        if (animate) {
            recyclerView.postOnAnimation { animator.runPendingAnimations() }
        }
    }

    /**
     * A missing postInfo falls back to the view's
     * current bounds.
     */
    fun processDisappeared(holder: RecyclerView.ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo?) {
        val recyclerView = target as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as DefaultItemAnimator
        val oldLeft = preInfo.left
        val oldTop = preInfo.top
        val itemView = holder.itemView
        val newLeft = if (postInfo == null) itemView.left else postInfo.left
        val newTop = if (postInfo == null) itemView.top else postInfo.top
        val animate: Boolean
        // A move needs a holder still bound to an adapter position and a changed position;
        // otherwise the item animates as removed.
        if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION && (oldLeft != newLeft || oldTop != newTop)) {
            // The view is laid out at its new bounds first, so the move animation starts from the
            // old offset and ends in place.
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            animate = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animate = animator.animateRemove(holder)
        }
        if (animate) {
            recyclerView.postOnAnimation { animator.runPendingAnimations() }
        }
    }

    /**
     * Returns the previous value for the key, or null when there was none; replacing a key keeps
     * its original insertion position.
     */
    fun put(element: HeaderValue, key: String): HeaderValue? {
        return (target as LinkedHashMap<String, HeaderValue>).put(key, element)
    }

    /**
     * Rejects null and empty lists. Products of type "play_pass_subs" are ignored by the type
     * check, so [subs, subs, play_pass_subs] passes and [subs, inapp] throws. The list is copied,
     * so later changes to the caller's list do not reach target.
     */
    fun setProducts(list: List<*>?) {
        if (list == null || list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()
        for (product in list as List<QueryProduct>) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        target = ArrayList(list)
    }

    companion object {
        @JvmStatic
        fun checkInstantiable(type: Class<*>): String? {
            val modifiers = type.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + type.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.name
            }
            return null
        }
    }
}
