// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (package-private in appcompat 1.6.1): a shown menu.
package m

import androidx.appcompat.view.menu.MenuBuilder

class d_2(val b: MenuBuilder)
