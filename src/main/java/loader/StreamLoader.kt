package loader

typealias StreamLoader = com.bumptech.glide.load.model.ModelLoader<*, *>
