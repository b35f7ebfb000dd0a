package glue;

import androidx.webkit.WebViewCompat;

// Carries the app's web message listener to the boundary handler.
public final class ListenerAdapter {
    public WebViewCompat.WebMessageListener listener;

    public ListenerAdapter(int kind, boolean flag) {
    }
}
