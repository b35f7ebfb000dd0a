/*
 * Builds a Glide data fetcher for an asset path read through an AssetManager.
 */
package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

interface FetcherFactory {
    fun buildFetcher(manager: AssetManager, path: String): DataFetcher<*>
}
