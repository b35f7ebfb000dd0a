/*
 * Specializes MediaFragment for images. shown is the images list, showFolders asks the view model
 * for the folder list, and redraw posts the selected count to headerSource. onViewCreated sets up
 * the image grid and the folder-list adapter, then observes folder data, header data and the
 * permission state.
 */
package gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R
import listener.BrowserImageClickListener
import media.MediaItem

// Images of the device by folder: pick the images to send.
class BrowserFragment : MediaFragment(false) {
    val browserViewModel: BrowserViewModel by viewModels()
    lateinit var imageAdapter: GalleryAdapter
    var images: List<MediaItem> = emptyList()
    var imageCount = 0

    override val shown get() = images

    override fun showFolders() = browserViewModel.showBuckets()

    /**
     * Counts rather than repaints: with 3 of 10 images selected it sets 3. Setting value requires
     * the main thread.
     */
    override fun redraw() { browserViewModel.headerSource.value = images.count { it.isSelected } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the base class sets its views and the initial permission value; LiveData
        // still hands that value to the observer added below.
        super.onViewCreated(view, savedInstanceState)
        val vm = browserViewModel
        imageAdapter = GalleryAdapter(BrowserImageClickListener(this))
        view.findViewById<RecyclerView>(R.id.rvImages).adapter = imageAdapter
        val states = ViewStateObserver(this, view.findViewById(R.id.header), view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.recyclerView), GalleryAdapter(GalleryLiveDataObserver(this, 1)), view.findViewById(R.id.tvSubTitle))
        liveData<Any> { BucketCollector(vm) }.observe(viewLifecycleOwner, Observer(states))
        liveData<Any> { HeaderCollector(vm) }.observe(viewLifecycleOwner, Observer(GalleryLiveDataObserver(this, 2)))
        permissionGranted.observe(viewLifecycleOwner, Observer(GalleryLiveDataObserver(this, 0)))
    }
}
