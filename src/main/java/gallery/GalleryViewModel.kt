/*
 * Loads the device's videos grouped by album and posts either the album list or one album's videos
 * to state.
 */
package gallery

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bucket.Album
import media.MediaItem

// State of the video gallery: the album list or one album's videos.
class GalleryViewModel : ViewModel() {
    val state = MutableLiveData<Any>()
    private var albums: List<Album> = emptyList()
    private var media: Map<Long, List<MediaItem>> = emptyMap()

    fun load(context: Context) {
        val found = queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        media = found.mapKeys { it.key.first }
        // Each album's count is the size of its video list, and its cover is the first video's
        // path.
        albums = found.map { (k, v) -> Album(k.first, k.second, v.size, v.first().path) }
        showAlbums()
    }

    fun showAlbums() = state.postValue(GalleryAlbumsState(albums))

    /**
     * An id with no videos opens an empty list.
     */
    fun openAlbum(album: Album) = state.postValue(GalleryImagesState(media[album.id].orEmpty(), album))
}
