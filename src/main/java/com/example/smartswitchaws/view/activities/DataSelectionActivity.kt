/*
 * Adds one browser fragment over the whole content area, picked by the category extra, which is 0
 * when the extra is missing. The fragment is added only on first creation; after recreation the
 * fragment manager restores the one already there, so no copy is stacked on top.
 */
package com.example.smartswitchaws.view.activities

import android.os.Bundle
import base.SimpleScreen
import com.example.smartswitchaws.R

/** Data to transfer; extras: category (Int), remote_transfer (Boolean). */
class DataSelectionActivity : SimpleScreen(R.string.title_data_selection) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // category 0 images, 1 videos, other: files
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content,
            when (intent.getIntExtra("category", 0)) { 0 -> gallery.BrowserFragment(); 1 -> gallery.GalleryFragment(); else -> gallery.StorageFragment() }).commit()
    }
}
