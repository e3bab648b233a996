/*
 * Stand-in for Firebase Cloud Messaging's instance id (com.google.firebase:firebase-iid).
 * Push cannot be reached from this machine (no Google services, no network to FCM): the token is a
 * random one made locally on first use and kept per install in the app's shared preferences (in
 * memory only when no application is running), so the app can still send it to its server.
 * Task comes from the real play-services-tasks. Only the members the app calls.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** A completed task with this install's token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = token();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private synchronized String token() {
        Application app = currentApplication();
        SharedPreferences prefs = app != null ? app.getSharedPreferences(PREFS, 0) : null;
        if (prefs != null) {
            token = prefs.getString(KEY_TOKEN, null);
        }
        if (token == null) {
            token = newToken();
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
        }
        return token;
    }

    // FCM tokens look like "<instance id>:<base64url>"; this one has the same form.
    private static String newToken() {
        SecureRandom random = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        sb.append(':');
        for (int i = 0; i < 140; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // Real Firebase gets its context from a content provider; the stand-in asks the framework.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
