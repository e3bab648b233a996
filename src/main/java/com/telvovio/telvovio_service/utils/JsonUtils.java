package com.telvovio.telvovio_service.utils;

import java.util.concurrent.TimeUnit;

import io.socket.client.Manager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls for the AsyncTasks, all through the one OkHttpClient of the app. Each call
 * returns the reply body as text (okhttpPutService returns the HTTP status code instead) and ""
 * when the request fails, never null. Requests to the backend carry the saved login as
 * "Authorization: Bearer " + Constant.token.
 *
 * When the Java system property "telvovio.server" is set (for example http://127.0.0.1:8095),
 * every request of the client, Retrofit's, Picasso's and Socket.IO's included, goes to that scheme, host and
 * port with its own path and query kept. When it is not set the URLs are used as written.
 */
public class JsonUtils {

    public static final String SERVER_PROPERTY = "telvovio.server";

    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            // The read timeout is longer than Socket.IO's ping interval, so a long-polling request
            // that the server holds open is not cut off.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null && !server.isEmpty()) {
                            HttpUrl base = HttpUrl.get(server);
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(base.scheme())
                                    .host(base.host())
                                    .port(base.port())
                                    .build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    /**
     * Options for a Socket.IO Manager, so its polling and websocket requests use the app's client.
     */
    public static Manager.Options socketOptions() {
        Manager.Options options = new Manager.Options();
        options.callFactory = client();
        options.webSocketFactory = client();
        return options;
    }

    public static String okhttpPost(String url, RequestBody requestBody) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + Constant.token)
                .post(requestBody)
                .build();
        return body(request);
    }

    public static String okhttpPut(String url, RequestBody requestBody) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + Constant.token)
                .put(requestBody)
                .build();
        return body(request);
    }

    /**
     * Sends a PUT and returns only the HTTP status code as text, for example "200".
     */
    public static String okhttpPutService(String url, RequestBody requestBody) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + Constant.token)
                .put(requestBody)
                .build();
        try (Response response = client().newCall(request).execute()) {
            return String.valueOf(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String okhttpGET(String url) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + Constant.token)
                .get()
                .build();
        return body(request);
    }

    /**
     * Neshan authenticates with its own key in the "Api-Key" header; the login token is not sent
     * to it.
     */
    public static String okhttpGETNeshan(String url) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Api-Key", Constant.API_NESHAN)
                .get()
                .build();
        return body(request);
    }

    private static String body(Request request) {
        try (Response response = client().newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
