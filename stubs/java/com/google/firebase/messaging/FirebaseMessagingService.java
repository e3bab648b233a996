/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging).
 * Push cannot be reached from this machine, so FCM never starts it: a host or a test delivers a
 * message by starting the service with action "com.google.firebase.MESSAGING_EVENT" and the data
 * keys as string extras (or calls onMessageReceived with a RemoteMessage), and a new token with
 * action "com.google.firebase.messaging.NEW_TOKEN" and the extra "token". Both are handled on the
 * main thread, then the service stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
