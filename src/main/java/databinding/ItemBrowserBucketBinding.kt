package databinding

/** The browser's folder row binds the same layout (item_bucket) as the gallery's. */
typealias ItemBrowserBucketBinding = ItemBucketBinding
