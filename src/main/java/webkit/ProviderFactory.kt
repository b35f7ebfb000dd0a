/*
 * Supplies WebView support-library boundary objects: a provider for each WebView, the statics
 * interface, and the names of supported features.
 */
package webkit

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

interface ProviderFactory {
    fun createWebView(view: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getSupportedFeatures(): Array<String>
}
