/*
 * A callback that receives a list of files and only logs its size under the HomeActivity tag; it
 * keeps no state.
 */
package utils

import android.util.Log
import com.example.smartswitchaws.view.activities.HomeActivity
import java.io.File

/** Receives the storage files HomeActivity observes. */
class HomeFilesCallback(private val activity: HomeActivity, private val kind: Int) : (List<File>) -> Unit {
    override fun invoke(files: List<File>) {
        Log.d("HomeActivity", "storage files: ${files.size}")
    }
}
