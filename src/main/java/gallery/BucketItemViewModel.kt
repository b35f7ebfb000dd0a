package gallery

import bucket.Album
import bucket.Bucket

// What a folder row shows: name, item count and cover image.
class BucketItemViewModel(val name: String, val count: Int, val cover: String?) {
    constructor(bucket: Bucket) : this(bucket.name, bucket.count, bucket.cover)
    constructor(album: Album) : this(album.name, album.count, album.cover)
}
