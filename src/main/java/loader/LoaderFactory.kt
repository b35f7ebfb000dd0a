/*
 * Glide Uri loader factory: implementers supply only buildLoaderFactory, whose loader build casts
 * unchecked to ModelLoader<Uri, Any>; teardown has nothing to release.
 */
package loader

import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

@Suppress("UNCHECKED_CAST")
interface LoaderFactory : ModelLoaderFactory<Uri, Any> {
    fun buildLoaderFactory(z: MultiModelLoaderFactory): ModelLoader<*, *>

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, Any> =
        buildLoaderFactory(multiFactory) as ModelLoader<Uri, Any>

    override fun teardown() {}
}
