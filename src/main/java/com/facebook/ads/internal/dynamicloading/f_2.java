/*
 * Wraps the adapter's listener in WebView's web-message adapter and sends every reflective call on
 * this handler to an invocation handler built for that wrapper.
 */
package com.facebook.ads.internal.dynamicloading;

import androidx.webkit.internal.WebMessageListenerAdapter;

import glue.ListenerAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

// The boundary handler WebView calls for posted web messages.
public final class f_2 implements InvocationHandler {
    private final Object delegate;
    private final InvocationHandler handler;

    public f_2(ListenerAdapter adapter, int kind) {
        delegate = new WebMessageListenerAdapter(adapter.listener);
        handler = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(delegate);
    }

    /**
     * Returns the wrapped adapter object, not the invocation handler.
     */
    public Object getDelegate() {
        return delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return handler.invoke(proxy, method, args);
    }
}
