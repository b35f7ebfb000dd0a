package modelloader

typealias Loader = com.bumptech.glide.load.model.ModelLoader<Int, android.content.res.AssetFileDescriptor>
