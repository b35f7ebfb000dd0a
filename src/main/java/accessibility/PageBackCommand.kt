/*
 * A page-back accessibility command: perform hands the host view to onMovePrevious and returns its
 * result as the command's outcome.
 */
package accessibility

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand

/** A page-back accessibility command. */
interface PageBackCommand : AccessibilityViewCommand {
    fun onMovePrevious(host: View): Boolean

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?) = onMovePrevious(view)
}
