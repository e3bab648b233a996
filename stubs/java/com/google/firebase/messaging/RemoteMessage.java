/*
 * Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging).
 * Push cannot be reached from this machine, so nothing arrives from FCM: a host or a test makes a
 * message from a Bundle of data keys (as the real public RemoteMessage(Bundle) does) and hands it
 * to FirebaseMessagingService. Only the member the app calls (getData).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new LinkedHashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // FCM's own keys are not part of the data payload
                if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                        || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                Object value = bundle.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    /** The data payload, e.g. "title" and "description". */
    public Map<String, String> getData() {
        return data;
    }
}
