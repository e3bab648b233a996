package com.telvovio.telvovio_service.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovio.telvovio_service.utils.Methods;

/**
 * Receives connectivity changes and logs whether the network is now available.
 */
public class ConnectionReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Methods.LogCat("Connection : " + new Methods(context).isNetworkAvailable());
    }
}
