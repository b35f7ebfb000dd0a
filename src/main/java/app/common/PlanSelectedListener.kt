package app.common

import app.billing2.ThresholdOption

// Told which auto top-up threshold the user confirmed in PlanSelectDialog.
fun interface PlanSelectedListener {
    fun onPlanSelected(option: ThresholdOption)
}
