/*
 * A Glide Uri loader with two modes fixed by the constructor used: a non-null AssetManager selects
 * asset URIs, and otherwise resource URIs of this app's own package are handled. In resource mode
 * the URI becomes an int id, and loading is handed to the id loader.
 */
package loader

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

// Loads file:///android_asset/ URIs through a fetcher factory, or android.resource URIs through
// the loader for resource ids.
@Suppress("UNCHECKED_CAST")
class AssetResourceLoader private constructor(
    private val assets: AssetManager?,
    private val fetchers: FetcherFactory?,
    private val context: Context?,
    private val idLoader: ModelLoader<*, InputStream>?
) : ModelLoader<Uri, Any> {
    constructor(kind: Int, assets: AssetManager, fetchers: FetcherFactory) : this(assets, fetchers, null, null)
    constructor(context: Context, idLoader: ModelLoader<*, InputStream>) : this(null, null, context, idLoader)

    override fun handles(model: Uri): Boolean = if (assets != null)
        model.scheme == "file" && model.pathSegments.firstOrNull() == "android_asset"
    else model.scheme == "android.resource" && model.authority == context!!.packageName

    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<Any>? {
        if (assets != null) {
            val path = model.toString().substring("file:///android_asset/".length)
            return ModelLoader.LoadData(ObjectKey(model), fetchers!!.buildFetcher(assets, path) as DataFetcher<Any>)
        }
        val segments = model.pathSegments
        // A single segment must be a number, the id itself; two segments are type then name, as in
        // /drawable/logo, looked up with getIdentifier.
        val id = when (segments.size) {
            1 -> segments[0].toIntOrNull() ?: 0
            2 -> context!!.resources.getIdentifier(segments[1], segments[0], model.authority)
            else -> 0
        }
        // Zero means no load data; it comes from a non-numeric segment, an unknown name or another
        // segment count.
        if (id == 0) return null
        return (idLoader as ModelLoader<Any, InputStream>).buildLoadData(id, width, height, options) as ModelLoader.LoadData<Any>?
    }
}
