/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging).
 * Push cannot be reached from this machine (no Google services, no network to FCM): auto-init and
 * topic subscriptions are only kept here, and the returned task succeeds at once.
 * Task comes from the real play-services-tasks. Only the members the app calls.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private boolean autoInitEnabled;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
