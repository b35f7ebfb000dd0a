/*
 * Single-method callback taking a position and an integer type.
 */
package listeners

interface HistoryClickListener {
    fun onHistoryClick(position: Int, type: Int)
}
