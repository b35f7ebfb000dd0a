/*
 * Holds the WebView provider factory, read once when this class initializes.
 */
package glue;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderFactory;

public final class ProviderFactoryHolder {
    public static final WebViewProviderFactory factory = WebViewGlueCommunicator.getFactory();
}
