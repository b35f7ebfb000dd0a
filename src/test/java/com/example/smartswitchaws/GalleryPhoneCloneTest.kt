/*
 * Robolectric tests of the album browser, the storage file list, contact loading and cleaning, and
 * the phone clone send step. RowsProvider is registered under the media or contacts authority, so
 * rows a test inserts come back through SQL queries on one in-memory table. Each test inserts rows
 * or files, builds an activity, then uses waitUntil to poll until background loading shows up in
 * the views or view model.
 */
package com.example.smartswitchaws

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.models.ContactModel
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.google.gson.Gson
import gallery.BrowserFragment
import gallery.BrowserImageViewHolder
import gallery.StorageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Rows a test inserts into a content provider (MediaStore, contacts), answered with SQL. */
class RowsProvider : ContentProvider() {
    /**
     * One in-memory SQLite table holding every column these tests insert; it is created lazily on
     * the first query or insert.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply { execSQL("CREATE TABLE t(_data, bucket_id INTEGER, bucket_display_name, date_added INTEGER, display_name, data1)") }
    }
    override fun onCreate() = true
    /**
     * The URI is ignored; projection, selection, arguments and sort order go straight to SQLite,
     * so the row order comes from the app's own sort order.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("t", p, s, a, null, null, o)
    /**
     * Returns the URI it was given rather than a URI for the new row.
     */
    override fun insert(uri: Uri, values: ContentValues?) = uri.also { db.insert("t", null, values) }
    override fun getType(uri: Uri): String? = null
    /**
     * Deletes and updates change nothing and report 0 rows.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryPhoneCloneTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Up to 300 tries, each advancing the looper 20 ms and sleeping 10 ms, then one last check
     * that fails with "timed out".
     */
    private fun waitUntil(check: () -> Boolean) {
        for (i in 0 until 300) {
            if (check()) return
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue("timed out", check())
    }

    /**
     * Every value is stored as its string, so bucket_id 1 goes in as "1"; INTEGER column affinity
     * turns such values back into numbers for grouping and sorting.
     */
    private fun insert(uri: Uri, vararg values: Pair<String, Any>) =
        app.contentResolver.insert(uri, ContentValues().apply { values.forEach { (k, v) -> put(k, v.toString()) } })

    /**
     * The category extra chooses the hosted fragment: the tests expect 0 to give BrowserFragment
     * and 2 to give StorageFragment.
     */
    private fun dataSelection(category: Int) = Robolectric.buildActivity(DataSelectionActivity::class.java,
        Intent(app, DataSelectionActivity::class.java).putExtra("category", category)).setup().get()

    private fun phoneClone() = Robolectric.buildActivity(PhoneCloneActivity::class.java).setup().get()

    private fun RecyclerView.row(i: Int): RecyclerView.ViewHolder {
        // A row exists only after the adapter has data and the looper has run a layout, so this
        // waits for it.
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!
    }

    @Test
    fun browserListsAlbumsOpensOneSelectsItsImagesAndBackReturns() {
        // The permission and the provider come before the activity, so its first load can query
        // images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(RowsProvider::class.java, "media")
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A real 4x4 PNG, so an image can be decoded; the other two paths point to no file.
        val a = File(app.cacheDir, "a.png").apply { outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Camera holds two images with date_added 3 and 1, and Screenshots holds one with 2.
        insert(uri, "_data" to a.path, "bucket_id" to 1, "bucket_display_name" to "Camera", "date_added" to 3)
        insert(uri, "_data" to "/sdcard/Pictures/s.png", "bucket_id" to 2, "bucket_display_name" to "Screenshots", "date_added" to 2)
        insert(uri, "_data" to "/sdcard/DCIM/b.jpg", "bucket_id" to 1, "bucket_display_name" to "Camera", "date_added" to 1)
        val activity = dataSelection(0)
        val fragment = activity.supportFragmentManager.fragments.single() as BrowserFragment
        val view = fragment.requireView()
        val albums = view.findViewById<RecyclerView>(R.id.recyclerView)
        val header = view.findViewById<View>(R.id.header)
        val title = view.findViewById<TextView>(R.id.tvTitle)
        waitUntil { albums.adapter?.itemCount == 2 }
        // Albums are labelled name (count): Camera (2) and Screenshots (1).
        assertEquals(listOf("Camera (2)", "Screenshots (1)"), (0..1).map { albums.row(it).itemView.findViewById<TextView>(R.id.edittext).text.toString() })
        waitUntil { albums.row(0).itemView.findViewById<ImageView>(R.id.cover).drawable != null }

        albums.row(0).itemView.performClick()
        waitUntil { header.visibility == View.VISIBLE && fragment.imageAdapter.itemCount == 2 }
        assertEquals("Camera", title.text.toString())
        // Camera's images come newest first: date_added 3 (a.png), then 1 (b.jpg).
        assertEquals(listOf(a.path, "/sdcard/DCIM/b.jpg"), fragment.images.map { it.path })

        val images = view.findViewById<RecyclerView>(R.id.rvImages)
        images.row(0).itemView.performClick()
        // Tapping row 0 selects only the first image, and the select-all control stays off.
        assertEquals(listOf(true, false), fragment.images.map { it.isSelected })
        assertFalse(fragment.ivSelected.isSelected)
        // Clicking ivSelected selects every image in the album.
        fragment.ivSelected.performClick()
        assertEquals(listOf(true, true), fragment.images.map { it.isSelected })
        // The second row shows its selection only after it is rebound, so this waits.
        waitUntil { (images.row(1) as BrowserImageViewHolder).binding.render.isSelected }

        // Back while inside an album returns to the album list instead of finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { header.visibility == View.GONE }
        // The title goes back to the album string once the list is shown.
        assertEquals(app.getString(R.string.album), title.text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun storageFragmentStartsAtTheStorageRoot() {
        // Robolectric's external storage root; DCIM and note.txt are created there before the
        // screen opens.
        val root = Environment.getExternalStorageDirectory()
        File(root, "DCIM").mkdirs()
        File(root, "note.txt").writeText("x")
        val fragment = dataSelection(2).supportFragmentManager.fragments.single() as StorageFragment
        waitUntil { fragment.currentPath == root.path }
        val view = fragment.requireView()
        assertEquals(root.path, view.findViewById<TextView>(R.id.tvPath).text.toString())
        val list = view.findViewById<ListView>(R.id.fileList)
        // Directories are listed with a trailing slash, so the entries read DCIM/ then note.txt.
        assertEquals(listOf("DCIM/", "note.txt"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }

    @Test
    fun contactsLoadCleanedWithDuplicatesCountedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(RowsProvider::class.java, "com.android.contacts")
        // Once spaces, dashes and * are stripped, both of Ann's numbers become +15551234, so only
        // the first name, Ann, is kept, and Bob's becomes 03001112222.
        insert(Phone.CONTENT_URI, "display_name" to "Ann", "data1" to "+1 555-12*34")
        insert(Phone.CONTENT_URI, "display_name" to "Ann Work", "data1" to "+1555 1234")
        insert(Phone.CONTENT_URI, "display_name" to "Bob", "data1" to "0300-111 2222")
        // Forty more contacts, Cara 10 to Cara 49, already clean, bring the expected total to 2 +
        // 40 = 42.
        val more = (10..49).map { ContactModel("Cara $it", "0400$it", "") }
        more.forEach { insert(Phone.CONTENT_URI, "display_name" to it.name, "data1" to it.number) }
        val vm = phoneClone().contactViewModel()
        // The list can fill in steps, so this waits for the loaded flag and at least 42 entries.
        waitUntil { vm.contactsLoaded.value == true && vm.contactList.size >= 42 }
        // An extra idle lets any late additions arrive before the exact size is checked.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(setOf(ContactModel("Ann", "+15551234", ""), ContactModel("Bob", "03001112222", "")) + more, vm.contactList.toSet())
        // Exactly 42 shows the duplicate number was counted once.
        assertEquals(42, vm.contactList.size)
    }

    @Test
    fun withoutThePermissionTheContactsFallbackRuns() {
        // Without READ_CONTACTS, the screen requests it, shows contacts_unavailable and keeps an
        // empty list.
        val activity = phoneClone()
        val count = activity.findViewById<TextView>(R.id.contactsCount)
        waitUntil { count.text.toString() == app.getString(R.string.contacts_unavailable) }
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(activity.contactViewModel().contactList.isEmpty())
    }

    @Test
    fun sendingNeedsFilesPickedInTheHostedBrowserThenStoresThemAsJsonAndGoesOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Two real files at the storage root, so they appear in the hosted browser's list.
        val picked = listOf("a.jpg", "b.mp4").map { File(Environment.getExternalStorageDirectory(), it).apply { writeText("x") } }
        val activity = phoneClone()
        val send = activity.findViewById<View>(R.id.btnSend)
        val prefs = app.getSharedPreferences("SmartSwitchAwsPref", 0)
        // Sending with nothing picked only shows a toast: no dataList is saved and no activity
        // starts.
        send.performClick()
        assertEquals("Select Files to Send", ShadowToast.getTextOfLatestToast())
        assertNull(prefs.getString("dataList", null))
        assertNull(shadowOf(app).nextStartedActivity)

        val list = activity.findViewById<ListView>(R.id.fileList)
        waitUntil { (list?.adapter?.count ?: 0) >= 2 }
        // Each file is tapped at the position where its name appears in the list.
        for (f in picked) list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == f.name }, 0)
        send.performClick()
        // Right after the click, the picked paths are already saved as a Gson JSON array under
        // dataList.
        assertEquals(Gson().toJson(picked.map { it.path }), prefs.getString("dataList", null))
        // peek leaves the started activity queued, so nextStartedActivity below still finds it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ExploreDeviceActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
