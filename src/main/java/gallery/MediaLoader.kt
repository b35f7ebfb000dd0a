/*
 * Builds the image browser's data from MediaStore: queryMedia groups rows by folder in the order
 * folders first appear, so with the newest-first sort both each folder's list and the folder order
 * follow the newest item. loadImages stores the lists by folder id, plus a Bucket per folder whose
 * cover is the first and newest path. openBucket later posts one folder's list.
 */
package gallery

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import bucket.Bucket
import media.MediaItem

// The media at uri grouped by folder (bucket id, bucket name), newest first.
fun queryMedia(context: Context, uri: Uri): Map<Pair<Long, String>, List<MediaItem>> {
    val result = LinkedHashMap<Pair<Long, String>, MutableList<MediaItem>>()
    val cols = arrayOf(MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name")
    context.contentResolver.query(uri, cols, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
        while (c.moveToNext()) {
            // Rows without a file path are skipped.
            val path = c.getString(0) ?: continue
            result.getOrPut(c.getLong(1) to (c.getString(2) ?: "")) { mutableListOf() }.add(MediaItem(path))
        }
    }
    return result
}

// Reads the device's images into the browser's view model and shows their folders.
fun loadImages(fragment: BrowserFragment) {
    val context = fragment.context?.applicationContext ?: return
    val vm = fragment.browserViewModel
    val found = queryMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    vm.images = found.mapKeys { it.key.first }
    vm.buckets = found.map { (k, v) -> Bucket(k.first, k.second, v.size, v.first().path) }
    vm.showBuckets()
}

fun openBucket(viewModel: BrowserViewModel, bucket: Bucket) =
    viewModel.bucketSource.postValue(BrowserImagesState(viewModel.images[bucket.id].orEmpty(), bucket))
