/*
 * Holds process-wide state for the app: a Socket.IO client socket on the "/user" namespace, built
 * when the Application object is constructed, and static handles to the instance and its
 * application context. The static handles stay null until onCreate has run. onCreate also installs
 * a single Picasso instance that downloads through the client returned by JsonUtils.client().
 */
package com.telvovio.telvovio_service;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.telvovio.telvovio_service.utils.JsonUtils;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.net.URI;
import java.net.URISyntaxException;

public class MyApplication extends Application {
    static MyApplication mInstance;
    private Socket mSocket;
    public MyApplication() {
        try {
            Manager manager = new Manager(new URI("https://api.service.example/"), JsonUtils.socketOptions());
            // If the fixed URI fails to parse, the exception is swallowed and mSocket stays null,
            // so getSocket then returns null.
            mSocket = manager.socket("/user");
        } catch (URISyntaxException e) {}
    }
    /**
     * Returns null until onCreate has called setmInstance.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setmInstance(MyApplication mInstances) {
        mInstance = mInstances;
    }
    public Socket getSocket() {
        return mSocket;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = getApplicationContext();
        setmInstance(this);
        // Pictures go through the app's HTTP client too, so the server setting applies to them.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(JsonUtils.client())).build());
        } catch (IllegalStateException alreadySet) {
            // a host that starts the Application again in one process (the tests) keeps the first
        }
    }

    private static Context AppContext;

    public static Context getAppContext() {
        return AppContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is already installed when onCreate
        // and later code load classes outside the primary dex file.
        MultiDex.install(this);
    }


}
