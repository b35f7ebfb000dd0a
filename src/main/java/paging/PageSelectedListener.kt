/*
 * Single-method callback that receives a page position as an int.
 */
package paging

interface PageSelectedListener {
    fun onPageSelected(position: Int)
}
