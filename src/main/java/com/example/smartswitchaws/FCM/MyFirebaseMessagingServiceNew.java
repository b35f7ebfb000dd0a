/*
 * Handles incoming push messages. When a message carries a notification, it launches a ProductInfo
 * task on ContextHolder.main with the title, body and image, each replaced by an empty string when
 * missing. Messages without a notification do nothing.
 */
package com.example.smartswitchaws.FCM;

import push.ProductInfo;

import com.google.firebase.messaging.RemoteMessage;

import coroutines.AppContexts;

import scheduling.ContextHolder;

import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class MyFirebaseMessagingServiceNew extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        RemoteMessage.Notification parsed = message.getNotification();
        if (parsed != null) {
            String str = parsed.getTitle();
            // A null title or body becomes "", so ProductInfo never receives null text from here.
            if (str == null) {
                str = "";
            }
            String str2 = parsed.getBody();
            if (str2 == null) {
                str2 = "";
            }
            Uri uriRequest = parsed.getImageUrl();
            // The image goes on as a Uri, or as an empty string when there is none.
            Comparable image = uriRequest != null ? uriRequest : "";
            AppContexts.launch(AppContexts.scopeOf(ContextHolder.main), null, new ProductInfo(this, str, str2, image, null), 3);
        }
    }
    public static final int defaultCode = 0;
}
