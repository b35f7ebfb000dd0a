package base

import android.view.View

/** Runs [action] on click (kind 1: HomeActivity's coin-spending tile). */
class ClickActionWrapper(private val action: () -> Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
