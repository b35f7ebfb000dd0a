/*
 * Static helpers that reach WebView features through the shared provider factory in
 * ProviderFactoryHolder. The listener and variations-header calls first check the matching
 * WebFeatures entry. When the feature is absent, they throw its unsupported-operation exception.
 */
package webkit.compat;

import glue.ListenerAdapter;
import glue.ProviderFactoryHolder;
import glue.WebFeatures;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat.WebMessageListener;

import app.callbacks.CallbackAdapter;

import com.facebook.ads.internal.dynamicloading.f_2;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    public static void addWebMessageListener2(WebView webview, String jsObjectName, Set<String> allowedOriginRules, WebMessageListener listener) {
        if (!WebFeatures.webMessageListener.isSupported()) {
            throw WebFeatures.unsupportedOperation();
        } else {
            CallbackAdapter apiHelper = createProvider(webview);
            // The origin rules set is copied into an array because the boundary method takes a
            // String[].
            String[] rules = allowedOriginRules.toArray(new String[0]);
            // The listener is wrapped twice, first in a ListenerAdapter and then in f_2, before it
            // reaches the provider's addWebMessageListener.
            ListenerAdapter wrappedListener = new ListenerAdapter(0, false);
            wrappedListener.listener = listener;
            f_2 boundaryInterfaceListener = new f_2(wrappedListener, 1);
            ((WebViewProviderBoundaryInterface) apiHelper.delegate).addWebMessageListener(jsObjectName, rules, boundaryInterfaceListener);
        }
    }

    public static final int LOAD_DATA_WITH_BASE_URL_FLAG_NONE = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public static PackageInfo loadedPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflection calls the static getLoadedPackageInfo method of the platform's
        // WebViewFactory. A missing class or method surfaces as one of the declared checked
        // exceptions.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }

    public static CallbackAdapter createProvider(WebView webview) {
        // Each call wraps the factory's provider for this WebView in a new CallbackAdapter.
        WebViewProviderBoundaryInterface delegate = ProviderFactoryHolder.factory.createWebView(webview);
        CallbackAdapter adapter = new CallbackAdapter();
        adapter.delegate = delegate;
        return adapter;
    }

    public static String getVariationsHeader2() {
        if (!WebFeatures.variationsHeader.isSupported()) {
            throw WebFeatures.unsupportedOperation();
        } else {
            return ProviderFactoryHolder.factory.getStatics().getVariationsHeader();
        }
    }
}
