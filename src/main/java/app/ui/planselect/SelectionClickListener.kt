/*
 * Click handler for one plan slot in PlanSelectDialog: it records the slot's index as the selected
 * one and has the dialog restyle its containers, radio buttons and icons.
 */
package app.ui.planselect

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout

// Click on plan slot `index`: it becomes the selected one.
class SelectionClickListener(
    private val dialog: PlanSelectDialog, private val index: Int,
    private val containers: List<ConstraintLayout>, private val radios: List<RadioButton>,
    private val icons: List<ImageView>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.selectedIndex = index
        dialog.updateSelection(containers, radios, icons, index)
    }
}
