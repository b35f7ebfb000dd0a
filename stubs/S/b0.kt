// Stand-in for appcompat's CascadingMenuPopup hover runnable (not public in appcompat 1.6.1): kind 4 closes the next menu and opens the hovered item's sub-menu.
package S

import androidx.appcompat.view.menu.MenuBuilder
import android.view.MenuItem

class b0(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val kind: Int, val flag: Boolean) : Runnable {
    override fun run() {
        (b as m.d_2?)?.b?.close(false)
        val item = c as MenuItem
        if (item.isEnabled && item.hasSubMenu()) (d as MenuBuilder).performItemAction(item, 4)
    }
}
