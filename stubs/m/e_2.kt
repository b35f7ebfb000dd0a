// Stand-in for appcompat's CascadingMenuPopup (package-private in appcompat 1.6.1): its handler and the menus it shows.
package m

import android.os.Handler
import android.os.Looper

class e_2 {
    val f = Handler(Looper.getMainLooper())
    val h = ArrayList<d_2>()
}
