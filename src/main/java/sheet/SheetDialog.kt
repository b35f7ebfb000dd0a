package sheet

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog that keeps its edge-to-edge callback where the insets listener can swap it. */
class SheetDialog(context: Context) : BottomSheetDialog(context) {
    var edgeToEdgeCallback: InsetsSheetCallback? = null

    val container: View
        get() = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
}
