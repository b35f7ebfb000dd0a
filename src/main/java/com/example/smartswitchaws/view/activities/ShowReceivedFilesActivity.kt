/*
 * Lists received history items by file name only; a tapped position indexes files directly, since
 * the adapter is built from files in the same order.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.MultiDispatchListener
import app.history.HistoryItem
import java.io.File

/** Lists the received files; a tap opens the file through MultiDispatchListener.onFileClick. */
class ShowReceivedFilesActivity : AppCompatActivity() {
    val files = ArrayList<HistoryItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled once at create from the items scanned under "received".
        files.addAll(HistoryItem.scan(this, "received"))
        val list = ListView(this)
        // Each row shows only the last path segment, so two files with the same name in different
        // folders look alike.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { File(it.path).name })
        val listener = MultiDispatchListener(this, 2)
        list.setOnItemClickListener { _, _, pos, _ -> listener.onFileClick(pos) }
        setContentView(list)
    }
}
