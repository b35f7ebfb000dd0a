package loader

typealias LoaderCache = com.bumptech.glide.load.model.ModelCache<Any, Any>
