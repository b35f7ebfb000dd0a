package transfer

import app.dispatch.MultiDispatchListener

/** The transfer screen's history: received files and sent apps, tapped through MultiDispatchListener kind 10. */
class HistoryFragment : app.history.HistoryFragment() {
    val files get() = receivedItems
    val apps get() = sentItems

    override fun onItemClick(position: Int, type: Int) {
        MultiDispatchListener(this, 10).onHistoryClick(position, type)
    }
}
