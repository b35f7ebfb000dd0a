package com.example.smartswitchaws.FCM;

import push.ProductInfo;

import messages.IncomingMessage;

import coroutines.AppContexts;

import scheduling.ContextHolder;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.notify.MessageHolder;

/**
 * Turns an incoming push message into a ProductInfo task launched from the main context.
 */
public final class MyFirebaseMessagingServiceNew extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(IncomingMessage message) {
        if (message.parsed == null) {
            Bundle data = message.data;
            if (MessageHolder.isUrgent(data)) {
                message.parsed = new notification.ProductDetailsParamsBuilder(new MessageHolder(data));
            }
        }
        notification.ProductDetailsParamsBuilder parsed = message.parsed;
        if (parsed != null) {
            // A missing title or body becomes an empty string, so ProductInfo never receives null
            // text.
            String str = (String) parsed.title;
            if (str == null) {
                str = "";
            }
            String str2 = (String) parsed.body;
            if (str2 == null) {
                str2 = "";
            }
            String str3 = (String) parsed.imageUrl;
            Uri uriRequest = str3 != null ? Uri.parse(str3) : null;
            // The image goes on as a Uri, or as an empty string when there is none.
            Comparable image = uriRequest != null ? uriRequest : "";
            AppContexts.launch(AppContexts.scopeOf(ContextHolder.main), null, new ProductInfo(this, str, str2, image, null), 3);
        }
    }
    public static final int defaultCode = 0;
}
