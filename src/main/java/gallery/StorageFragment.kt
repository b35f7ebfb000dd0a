/*
 * Lists one directory at a time in a multiple-choice list and keeps picked file paths in a
 * StorageViewModel obtained through ActivityViewModelSource. loadPath is the single entry point:
 * it redraws the list, and both the back callback and folder taps call it again with a new path.
 */
package gallery

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.example.smartswitchaws.R
import kotlinx.coroutines.launch
import java.io.File

// File browser from the storage root: tap a folder to open it, a file to (un)select it.
class StorageFragment : Fragment(R.layout.fragment_storage) {
    var currentPath = ""
    private val selection by lazy {
        ViewModelProvider(ActivityViewModelSource(this, 0)() as ViewModelStore,
            ActivityViewModelSource(this, 2)() as ViewModelProvider.Factory,
            ActivityViewModelSource(this, 1)() as CreationExtras)[StorageViewModel::class.java]
    }
    private val back = object : OnBackPressedCallback(false) {
        // At the filesystem root the parent is null, so the same path is reloaded.
        override fun handleOnBackPressed() = loadPath(File(currentPath).parent ?: currentPath)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        viewLifecycleOwner.lifecycleScope.launch { StoragePathLoader(this@StorageFragment) }
    }

    fun loadPath(path: String) {
        currentPath = path
        // Back is intercepted only below external storage's root and left to other handlers at the
        // root; this is set before the view check, so it holds even without a view.
        back.isEnabled = path != Environment.getExternalStorageDirectory().path
        val view = view ?: return
        // An unreadable directory gives null, shown as empty; folders sort before files, then by
        // lowercase name, so b.txt, A, a.txt becomes A/, a.txt, b.txt.
        val files = File(path).listFiles().orEmpty().sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        view.findViewById<TextView>(R.id.tvPath).text = path
        val list = view.findViewById<ListView>(R.id.fileList)
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_multiple_choice,
            files.map { if (it.isDirectory) it.name + "/" else it.name })
        files.forEachIndexed { i, f -> list.setItemChecked(i, f.path in selection.selected) }
        list.setOnItemClickListener { _, _, i, _ ->
            val f = files[i]
            // add returns false when the path is already picked, so a second tap removes it.
            if (f.isDirectory) loadPath(f.path) else if (!selection.selected.add(f.path)) selection.selected.remove(f.path)
        }
    }
}
