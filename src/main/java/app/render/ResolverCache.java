/*
 * Holds a default load route from Object to Object through one decode route with an identity
 * transcoder, plus an ArrayMap and an atomic reference that starts as null.
 */
package app.render;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import pipeline.DecodeRoute;
import pipeline.LoadRoute;

import transcode.IdentityTranscoder;

public final class ResolverCache {
    public static final LoadRoute defaultValue =
            new LoadRoute(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodeRoute(Object.class, Object.class, Object.class,
                            Collections.EMPTY_LIST, new IdentityTranscoder(0), null)), null);

    public final ArrayMap list = new ArrayMap(0);
    public final AtomicReference<LoadRoute> loadKey = new AtomicReference<>();

}
