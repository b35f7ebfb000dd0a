/*
 * Exposes two internal androidx.webkit feature constants, web message listener and variations
 * header, and the library's exception for an unsupported feature call.
 */
package glue;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

public final class WebFeatures {
    public static final ApiFeature.NoFramework webMessageListener = WebViewFeatureInternal.WEB_MESSAGE_LISTENER;
    public static final ApiFeature.NoFramework variationsHeader = WebViewFeatureInternal.GET_VARIATIONS_HEADER;

    public static RuntimeException unsupportedOperation() {
        return WebViewFeatureInternal.getUnsupportedOperationException();
    }
}
