/*
 * Stand-in for Firebase Cloud Messaging's instance id result (com.google.firebase:firebase-iid).
 * Push cannot be reached from this machine (no Google services, no network to FCM), so the token
 * is made locally by FirebaseInstanceId. Only the member the app calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
