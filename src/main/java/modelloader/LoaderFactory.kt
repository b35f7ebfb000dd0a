/*
 * build hands the registry straight to createUriDescriptorLoader, so an implementer writes only
 * that method; teardown does nothing, since the interface holds no state between builds.
 */
package modelloader

import android.content.res.AssetFileDescriptor
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/** Glide factory of resource-id loaders for asset file descriptors. */
interface LoaderFactory : ModelLoaderFactory<Int, AssetFileDescriptor> {
    fun createUriDescriptorLoader(registry: MultiModelLoaderFactory): ModelLoader<Int, AssetFileDescriptor>

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Int, AssetFileDescriptor> = createUriDescriptorLoader(multiFactory)

    override fun teardown() {}
}
