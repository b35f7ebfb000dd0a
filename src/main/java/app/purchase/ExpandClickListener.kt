package app.purchase

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// A click on a slot's radio button counts as a click on its slot (kind 11: plan slot).
class ExpandClickListener(private val container: ConstraintLayout, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        container.performClick()
    }
}
