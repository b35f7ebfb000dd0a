/*
 * Sets the fragment's current path to the external storage root and loads it on the caller's
 * dispatcher. It then assigns the same path again on the main thread.
 */
package gallery

import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StoragePathLoader(PathLoaderDialog: StorageFragment) {

    val path = Environment.getExternalStorageDirectory().path

    PathLoaderDialog.currentPath=path

    PathLoaderDialog.loadPath(PathLoaderDialog.currentPath)


 withContext(Dispatchers.Main) {

        PathLoaderDialog.currentPath=path

    }
}
