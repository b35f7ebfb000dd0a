/*
 * Shows a dialog that lays out at most three plan options in fixed slots. Each slot gets a title
 * from the option's display text and a subtitle chosen by its threshold value. onCreate sizes the
 * window, binds options to slots in list order, hides unused slots, highlights the first slot and
 * then attaches click listeners that receive this dialog and the slot index. updateSelection is
 * the routine that repaints the highlighting, and it expects the container, radio and icon lists
 * to be parallel, index for index.
 */
package app.ui.planselect

import androidx.core.content.ContextCompat
import com.example.smartswitchaws.R
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing2.ThresholdOption
import app.common.PlanSelectedListener
import app.purchase.ExpandClickListener

/**
 * Slot i on screen shows plans[i] for every i below three; plans past the third are never shown.
 */
class PlanSelectDialog(
    context: Context,
    @JvmField val plans: List<ThresholdOption>,
    @JvmField val planListener: PlanSelectedListener
) : Dialog(context) {

    /**
     * Starts at 0, in step with the first slot that onCreate highlights before any click.
     */
    @JvmField
    var selectedIndex = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because the platform refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_plan_select)

        // Without a transparent window background, the dialog's default frame would show around
        // the layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 92 percent of the screen, truncated: on a 1080-pixel-wide display that is 993
        // pixels, and the height follows the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.92).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // Look up the three plan slots and their subviews
        val plansContainers = listOf<ConstraintLayout>(
            findViewById(R.id.plan_container_1),
            findViewById(R.id.plan_container_2),
            findViewById(R.id.plan_container_3)
        )
        
        val radioButtons = listOf<RadioButton>(
            findViewById(R.id.cb_plan_1),
            findViewById(R.id.cb_plan_2),
            findViewById(R.id.cb_plan_3)
        )

        val iconViews = listOf<ImageView>(
            findViewById(R.id.iv_plan_icon_1),
            findViewById(R.id.iv_plan_icon_2),
            findViewById(R.id.iv_plan_icon_3)
        )

        val titles = listOf<TextView>(
            findViewById(R.id.tv_plan_title_1),
            findViewById(R.id.tv_plan_title_2),
            findViewById(R.id.tv_plan_title_3)
        )

        val subtitles = listOf<TextView>(
            findViewById(R.id.tv_plan_subtitle_1),
            findViewById(R.id.tv_plan_subtitle_2),
            findViewById(R.id.tv_plan_subtitle_3)
        )

        val btnConfirm = findViewById<Button>(R.id.btn_confirm_plan)
        val btnCancel = findViewById<Button>(R.id.btn_cancel_plan)
        val btnClose = findViewById<ImageView>(R.id.btn_close)

        // Fill one slot per plan
        plans.forEachIndexed { index, plan ->
            if (index < plansContainers.size) {
                (titles[index] as TextView).text = plan.displayText
                // The subtitle depends only on this number, checked from the lowest band upward.
                val threshold = plan.thresholdValue
                (subtitles[index] as TextView).text = when {
                    // Example: threshold 0 picks the first text, 15 the second, 50 the third and
                    // 250 the last; a negative value lands in the second branch, since it is at
                    // most 20.
                    threshold == 0 -> "Auto top-up immediately"
                    threshold <= 20 -> "Standard connectivity safety"
                    threshold <= 100 -> "Recommended for high-usage households"
                    else -> "Maximum peace of mind"
                }
                (plansContainers[index] as ConstraintLayout).visibility = View.VISIBLE
            }
        }

        // Hide slots that have no plan
        for (i in plans.size until plansContainers.size) {
            (plansContainers[i] as ConstraintLayout).visibility = View.GONE
        }

        // Slot 0 is highlighted even when plans is empty, in which case that slot is already
        // hidden.
        updateSelection(plansContainers, radioButtons, iconViews, 0)

        // Only slots that hold a plan get click handlers, so hidden slots never receive them.
        plansContainers.forEachIndexed { index, container ->
            if (index < plans.size) {
                // The container listener gets this dialog, its index and the three view lists,
                // while the radio button gets a separate listener built around the container.
                container.setOnClickListener(
                    SelectionClickListener(this, index, plansContainers, radioButtons, iconViews)
                )
                (radioButtons[index] as RadioButton).setOnClickListener(ExpandClickListener(container, 11))
            }
        }

        // The three buttons share one listener class and differ only by the code passed in: 0 for
        // confirm, 1 for close, 2 for cancel.
        btnConfirm.setOnClickListener(DialogButtonListener(this, 0))
        btnClose.setOnClickListener(DialogButtonListener(this, 1))
        btnCancel.setOnClickListener(DialogButtonListener(this, 2))
    }

    /**
     * Repaints every slot. The slot at selectedPos gets the teal background, a checked radio and a
     * teal icon tint; the rest get the outline background, an unchecked radio and the secondary
     * tint. A position outside the range leaves all slots inactive. radios and icons must be at
     * least as long as containers.
     */
    fun updateSelection(
        containers: List<View>,
        radios: List<View>,
        icons: List<View>,
        selectedPos: Int
    ) {
        // Both drawables are loaded once per call and then copied for each view below.
        val activeBackground = ContextCompat.getDrawable(context, R.drawable.slot_button_teal)
        val inactiveBackground = ContextCompat.getDrawable(context, R.drawable.slot_button_outline)
        val activeColor = ContextCompat.getColor(context, R.color.correct_teal)
        val inactiveColor = ContextCompat.getColor(context, R.color.text_secondary)

        containers.forEachIndexed { index, view ->
            val selected = index == selectedPos
            // newDrawable gives each container its own instance from the shared constant state, so
            // drawable state set on one view does not carry over to another; if the resource
            // lookup returned null, the background is cleared.
            view.background = (if (selected) activeBackground else inactiveBackground)?.constantState?.newDrawable()
            (radios[index] as RadioButton).isChecked = selected
            (icons[index] as ImageView).setColorFilter(if (selected) activeColor else inactiveColor)
        }
    }
}
