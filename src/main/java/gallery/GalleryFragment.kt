/*
 * Specializes MediaFragment for videos. shown is the media of the open album, read from the view
 * model's state, and redraw rebinds the whole media grid. Once permission is granted,
 * onViewCreated starts a background load that posts the album list.
 */
package gallery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitchaws.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Videos of the device by album: pick the videos to send.
class GalleryFragment : MediaFragment(true) {
    val galleryViewModel: GalleryViewModel by viewModels()
    var mediaCount = 0
    var mediaAdapter: GalleryAdapter? = null

    /**
     * While the album list shows, the state is not a GalleryImagesState, so shown is empty and
     * select-all changes nothing.
     */
    override val shown get() = (galleryViewModel.state.value as? GalleryImagesState)?.media.orEmpty()

    override fun showFolders() = galleryViewModel.showAlbums()

    override fun redraw() { mediaAdapter?.notifyDataSetChanged() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = galleryViewModel
        mediaAdapter = GalleryAdapter(GalleryImageClickListener(this))
        view.findViewById<RecyclerView>(R.id.rvImages).adapter = mediaAdapter
        vm.state.observe(viewLifecycleOwner, Observer(ViewStateObserver(view.findViewById(R.id.tvTitle), view.findViewById(R.id.tvSubTitle),
            view.findViewById(R.id.header), view.findViewById(R.id.recyclerView), GalleryAdapter(GalleryAlbumClickListener(this)), this)))
        permissionGranted.observe(viewLifecycleOwner) { granted ->
            if (granted) {
                layouytBeforePer.visibility = View.GONE
                contentLayout().visibility = View.VISIBLE
                // The application context lets the background load run without holding this view.
                // Each true permission value, including the one set as each view is created,
                // starts a new load.
                val context = view.context.applicationContext
                vm.viewModelScope.launch(Dispatchers.IO) { vm.load(context) }
            }
        }
    }
}
