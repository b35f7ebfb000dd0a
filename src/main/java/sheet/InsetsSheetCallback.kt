/*
 * A bottom sheet callback that compares the sheet's top with the status bar inset on every state
 * change and slide. setWindow supplies the window whose status bar icons it changes. It also
 * records that window's light-icon setting, so the setting can be restored after the sheet moves
 * back down. Without a window, only the padding changes.
 */
package sheet

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Pads the sheet under the status bar once it reaches the top, with light status bar icons over a light sheet. */
class InsetsSheetCallback(private val sheet: View, private val insets: WindowInsetsCompat) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * The sheet's top padding at construction, which is restored whenever the sheet sits below the
     * inset.
     */
    private val paddingTop = sheet.paddingTop
    private var window: Window? = null
    private var lightStatusBar = false

    fun setWindow(window: Window?) {
        // When the same window is passed again, nothing changes, so the forced light value is not
        // saved as the value to restore.
        if (this.window === window) return
        this.window = window
        if (window != null) lightStatusBar = WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars
    }

    /**
     * Both callbacks reapply the padding, so it follows the sheet while it is dragged and after it
     * settles.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) = setPadding(bottomSheet)

    override fun onSlide(bottomSheet: View, slideOffset: Float) = setPadding(bottomSheet)

    private fun setPadding(bottomSheet: View) {
        val top = insets.systemWindowInsetTop
        val window = window
        // Example: with an inset of 60 and the sheet top at 20, the top padding becomes 40, so the
        // content starts just below the status bar.
        if (bottomSheet.top < top) {
            window?.let { WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = true }
            bottomSheet.setPadding(bottomSheet.paddingLeft, top - bottomSheet.top, bottomSheet.paddingRight, bottomSheet.paddingBottom)
        } else if (bottomSheet.top != 0) {
            // Reached when the top is at or below the inset and is not 0; with a zero inset, a top
            // of 0 matches neither branch and nothing changes.
            window?.let { WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = lightStatusBar }
            bottomSheet.setPadding(bottomSheet.paddingLeft, paddingTop, bottomSheet.paddingRight, bottomSheet.paddingBottom)
        }
    }
}
