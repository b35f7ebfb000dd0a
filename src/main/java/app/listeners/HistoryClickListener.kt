/*
 * Reports a tap on a history item: its position and its section type.
 */
package app.listeners

interface HistoryClickListener {
    fun onSectionsPagerClick(position: Int, type: Int)
}
