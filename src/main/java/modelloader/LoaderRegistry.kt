package modelloader

typealias LoaderRegistry = com.bumptech.glide.load.model.MultiModelLoaderFactory
