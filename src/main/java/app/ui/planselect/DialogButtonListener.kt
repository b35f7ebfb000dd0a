package app.ui.planselect

import android.view.View

// PlanSelectDialog's buttons: 0 confirm (reports the selected plan), 1 close, 2 cancel.
class DialogButtonListener(private val dialog: PlanSelectDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) dialog.plans.getOrNull(dialog.selectedIndex)?.let { dialog.planListener.onPlanSelected(it) }
        dialog.dismiss()
    }
}
