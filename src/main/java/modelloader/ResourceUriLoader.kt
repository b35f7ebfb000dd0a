package modelloader

typealias ResourceUriLoader<Data> = com.bumptech.glide.load.model.ResourceLoader<Data>
