/*
 * Exposes child views by index, the parent's start and end edges, and each view's left and right
 * offsets.
 */
package recycler

import android.view.View

interface ChildBoundsCallback {
    fun childAt(i: Int): View
    fun getParentEnd(): Int
    fun getParentStart(): Int
    fun getLeftOffset(view: View): Int
    fun getRightOffset(view: View): Int
}
