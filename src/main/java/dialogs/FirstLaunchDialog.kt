/*
 * Builds a non-cancelable AlertDialog whose two buttons run the onConfirm or onCancel callback.
 */
package dialogs

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.smartswitchaws.R

/** The dashboard's first-launch dialog: start (onConfirm) or see the plans (onCancel). */
class FirstLaunchDialog : DialogFragment() {
    /**
     * Read only when a button is tapped, so it may be set after creation; if it is null, the
     * button just closes the dialog.
     */
    var onConfirm: (() -> Any)? = null
    var onCancel: (() -> Any)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle(R.string.first_launch_title)
        .setMessage(R.string.first_launch_message)
        .setPositiveButton(R.string.first_launch_start) { _, _ -> onConfirm?.invoke() }
        .setNegativeButton(R.string.first_launch_premium) { _, _ -> onCancel?.invoke() }
        .create().also { isCancelable = false }
}
