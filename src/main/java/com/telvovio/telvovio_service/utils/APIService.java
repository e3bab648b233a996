package com.telvovio.telvovio_service.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on the app's OkHttpClient (JsonUtils.client()), so the server setting
 * applies to them too. Callbacks of enqueued calls are delivered on the main thread.
 */
public class APIService {

    private Context context;

    public APIService(Context context) {
        this.context = context;
    }

    public static <S> S RootService(Class<S> serviceClass, String baseUrl) {
        Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(JsonUtils.client())
                .callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
