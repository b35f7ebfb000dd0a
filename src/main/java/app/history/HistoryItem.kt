package app.history

import android.content.Context
import java.io.File

/** One transferred file; received and sent files live in their own folder of the app's external files. */
data class HistoryItem(val path: String) {
    companion object {
        @JvmStatic
        fun scan(context: Context, folder: String): ArrayList<HistoryItem> {
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, folder)
            val files = dir.listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() } ?: emptyList()
            return files.mapTo(ArrayList()) { HistoryItem(it.path) }
        }
    }
}
