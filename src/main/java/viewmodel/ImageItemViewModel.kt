/*
 * Wraps a MediaItem and exposes its path, read from the item on each access.
 */
package viewmodel

import media.MediaItem

class ImageItemViewModel(val item: MediaItem) {
    val path get() = item.path
}
