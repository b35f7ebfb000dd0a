/*
 * Shows a premium-plan bottom sheet that starts purchases and records premium status when one
 * completes. onCreateView inflates the layout and confirms that every required child view exists
 * before building the binding. onViewCreated then registers this fragment as
 * PurchaseHandler.listener, sets a fresh BillingSession on BillingHelper, starts a billing
 * connection and wires two views to the monthly and one-time purchase calls. BillingCallbacks
 * calls onPurchaseCompleted only while that session is set. onStart makes the sheet open fully
 * expanded and not draggable.
 */
package app.billing2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.PurchaseListener
import app.connection.BillingConnectionListener
import app.premium.PurchaseHandler
import app.purchase.PurchaseCallback
import app.render.BottomSheetPremiumPlanBinding
import app.session.BillingSession
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PremiumPlanBottomSheet : BottomSheetDialogFragment(), PurchaseListener {
    /**
     * binding is assigned only when every lookup in onCreateView succeeds, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetPremiumPlanBinding
    val items = ArrayList<ProductDetails>()
    private val handler = Handler(Looper.getMainLooper())

    private val TAG = "PremiumPlanActivityBottomSheet"
    val logTag get() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.dialogStyle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.bottom_sheet_premium_plan, container, false)

        // Every required child view is looked up in turn; missingId holds the one that was not found
        var missingId = 2131361995
        // Each failed lookup leaves the run block with missingId still set to that view's ID. Only
        // when all lookups succeed does the return inside exit onCreateView itself.
        run {
            if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.psClose) == null) return@run
            missingId = 2131362029
            val planLayout = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.psPlanLayout) ?: return@run
            missingId = 2131362151
            if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.psHeader) == null) return@run
            // A root of any other type throws ClassCastException here instead of the missing-view
            // error.
            val root = rootView as ConstraintLayout
            missingId = 2131363314
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText1) == null) return@run
            missingId = 2131363315
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText2) == null) return@run
            missingId = 2131363316
            val titleText = ViewBindings.findChildViewById<TextView>(rootView, R.id.psTitle) ?: return@run
            missingId = 2131363317
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText3) == null) return@run
            missingId = 2131363318
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText4) == null) return@run
            missingId = 2131363319
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText5) == null) return@run
            missingId = 2131363321
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.psText6) == null) return@run
            missingId = 2131363323
            val descriptionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.psDescription) ?: return@run
            missingId = 2131363326
            val actionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.psAction) ?: return@run

            // Only root, planLayout, titleText, descriptionText and actionText are kept. The other
            // views are checked for presence only, and psClose is looked up again in
            // onViewCreated.
            binding = BottomSheetPremiumPlanBinding(root, planLayout, titleText, descriptionText, actionText)
            return binding.root
        }
        // getResourceName gives the ID's full package:type/name form, which makes the exception
        // message readable.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object PermissionRequested {
        var counter = 0
    }

    override fun onStart() {
        super.onStart()
        try {
            // If the dialog is not a BottomSheetDialog, or its sheet view is missing, the default
            // behaviour stays.
            val dialog = dialog
            if (dialog is BottomSheetDialog) {
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    // WRAP_CONTENT sizes the sheet to its content. The expanded state with
                    // skipCollapsed avoids a half-open state, and isDraggable false stops swipe
                    // gestures from moving it.
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                    behavior.isDraggable = false
                    behavior.isHideable = true
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is registered before the session and connection exist, so a completion
        // reported through the connection already reaches this fragment.
        PurchaseHandler.listener = this
        // The result is discarded, but the call throws IllegalStateException if the fragment is
        // not attached to an activity.
        requireActivity()
        // A new session replaces any earlier one. A non-null session is what lets BillingCallbacks
        // notify the listener.
        BillingHelper.session = BillingSession()

        val activity = requireActivity()
        val billingClient = BillingHelper.createBillingClient(activity)
        // The connection listener gets type 4, the new client and the object built by i.p_2 from a
        // PurchaseCallback bound to this fragment with code 13.
        billingClient.startConnection(BillingConnectionListener(4, billingClient, i.p_2(PurchaseCallback(this, 13), 9)))

        // The plan layout starts the monthly purchase and the action text starts the one-time
        // purchase. No view here starts the yearly purchase.
        binding.planLayout.setOnClickListener({
            BillingHelper.purchaseMonthlyNew(requireActivity())
        })

        binding.actionText.setOnClickListener({
            BillingHelper.purchaseOneTimeNew(requireActivity())
        })
        view.findViewById<View>(R.id.psClose).setOnClickListener(PlanClickListener2(this, 1))

    }

    override fun onPurchaseCompleted() {

        // PurchaseHandler.listener keeps a reference to this fragment after it leaves the screen,
        // so a late completion must not touch the activity.
        if (!isAdded || context == null)
        {
            Log.w(TAG, "Fragment not attached, skipping UI work")
            return // Avoid UI work when detached
        }

        // requireActivity is safe here because of the guard above. The write repeats the
        // is_premium flag that BillingCallbacks already stores when BillingHelper.wrapperContext
        // is set.
        if (context != null) {
            val sharedPreferences =
                requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("is_premium", true)
            editor.apply()
        }

    }

    override fun onPurchaseFailed() {
    }


}
