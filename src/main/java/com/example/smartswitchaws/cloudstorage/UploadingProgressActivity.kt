/*
 * Builds its layout in code, a horizontal bar above a text label, then starts the upload progress
 * routine in the activity's lifecycle scope.
 */
package com.example.smartswitchaws.cloudstorage

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.purchase.runUploadProgress
import kotlinx.coroutines.launch

// Shows the upload progress (runUploadProgress) and closes when it is done.
class UploadingProgressActivity : ComponentActivity() {
    class Binding(val root: View, val progressBar: ProgressBar, val progressText: TextView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With max set to 100, progress values run from 0 to 100.
        val bar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val text = TextView(this)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(bar); addView(text) }
        // Assigned before the coroutine starts, so reading binding from runUploadProgress cannot
        // hit an uninitialized lateinit.
        binding = Binding(root, bar, text)
        setContentView(root)
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch { runUploadProgress(this@UploadingProgressActivity) }
    }
}
