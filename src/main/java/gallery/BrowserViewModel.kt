package gallery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bucket.Bucket
import media.MediaItem

// State of the image browser: bucketSource the view state (folder list or one folder's images),
// headerSource the number of selected images.
class BrowserViewModel : ViewModel() {
    val bucketSource = MutableLiveData<Any>()
    val headerSource = MutableLiveData<Int>()
    var buckets: List<Bucket> = emptyList()
    var images: Map<Long, List<MediaItem>> = emptyMap()

    fun showBuckets() = bucketSource.postValue(BrowserBucketsState(buckets))
}
