// Stand-in for Firebase Sessions' component registrar (firebase-sessions is not served here):
// its two component factories, a (the sessions component) and b (a new session id).
package com.google.firebase.sessions;

import com.google.firebase.components.ComponentContainer;
import java.util.UUID;

public final class FirebaseSessionsRegistrar {
    public static Object a(ComponentContainer c) { return new Object(); }

    public static Object b(ComponentContainer c) { return UUID.randomUUID().toString(); }
}
