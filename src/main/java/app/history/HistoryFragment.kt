/*
 * Lists the transfer history as one plain ListView of file names, with received files first and
 * sent files after. Each onCreateView rescans both folders through HistoryItem.scan. A tap is then
 * mapped back to its section and the index within that section. openFile opens a file's URI in
 * another app.
 */
package app.history

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.callbacks.CallbackAdapter
import com.example.smartswitchaws.R
import java.io.File

/** Received files (type 0) then sent ones (type 1); a tap goes to the history click listener. */
open class HistoryFragment : Fragment() {
    val receivedItems = ArrayList<HistoryItem>()
    val sentItems = ArrayList<HistoryItem>()

    /**
     * Subclasses may override this; by default the tap goes to a CallbackAdapter for this
     * fragment.
     */
    open fun onItemClick(position: Int, type: Int) {
        CallbackAdapter(this).onSectionsPagerClick(position, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The lists are cleared first so that recreating the view doesn't duplicate entries.
        receivedItems.clear()
        receivedItems.addAll(HistoryItem.scan(context, "received"))
        sentItems.clear()
        sentItems.addAll(HistoryItem.scan(context, "sent"))
        val names = (receivedItems + sentItems).map { File(it.path).name }
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, pos, _ ->
            if (pos < receivedItems.size) onItemClick(pos, 0) else onItemClick(pos - receivedItems.size, 1)
        }
        return list
    }

    fun openFile(context: Context, uri: Uri, type: String?) {
        try {
            // The viewer gets temporary read access to the URI; if no app handles the type, a long
            // toast appears instead.
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_app_to_open_file, Toast.LENGTH_LONG).show()
        }
    }
}
