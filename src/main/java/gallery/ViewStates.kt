/*
 * Immutable screen states: folder or album lists, or one folder's or album's media together with
 * it.
 */
package gallery

import bucket.Album
import bucket.Bucket
import media.MediaItem

data class BrowserBucketsState(val buckets: List<Bucket>)
data class BrowserImagesState(val images: List<MediaItem>, val bucket: Bucket)
data class GalleryAlbumsState(val albums: List<Album>)
data class GalleryImagesState(val media: List<MediaItem>, val album: Album)
