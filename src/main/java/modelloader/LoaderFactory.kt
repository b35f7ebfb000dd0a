package modelloader

import android.content.res.AssetFileDescriptor
import com.bumptech.glide.load.model.ModelLoaderFactory

/** Glide factory of resource-id loaders for asset file descriptors. */
interface LoaderFactory : ModelLoaderFactory<Int, AssetFileDescriptor> {
    fun createUriDescriptorLoader(registry: LoaderRegistry): Loader

    override fun build(multiFactory: LoaderRegistry): Loader = createUriDescriptorLoader(multiFactory)

    override fun teardown() {}
}
