package com.telvovio.telvovio_service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvovio.telvovio_service.utils.SharePref;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the tests share: the backend stand-in (started by tools/test.sh, its base URL in the
 * telvovio.server property), waiting on the main looper for the app's background work, the
 * stand-in's outbox and test paths, the customer side on "/user", and signing a workshop up.
 */
public final class StandIn {
    public static final String SERVER = System.getProperty("telvovio.server");
    /** The seeded customer 1001 of stubs/server/seed.json. */
    public static final String CUSTOMER_TOKEN = "c1a7e5b0c2d34f6f8e9a0b1c2d3e4f5a";
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();
    private static int nextMobile = (int) (System.nanoTime() % 90000000);

    private StandIn() {
    }

    /** Idles the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A mobile number no other test has used in this run of the stand-in. */
    public static synchronized String newMobile() {
        return String.format("0912%07d", (nextMobile++) % 10000000);
    }

    public static String get(String path) {
        return call(new Request.Builder().url(SERVER + "/" + path).build(), null);
    }

    public static String post(String path, String token, String... formPairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < formPairs.length; i += 2) {
            form.add(formPairs[i], formPairs[i + 1]);
        }
        return call(new Request.Builder().url(SERVER + "/" + path).post(form.build()).build(), token);
    }

    public static String put(String path, String token, String... formPairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < formPairs.length; i += 2) {
            form.add(formPairs[i], formPairs[i + 1]);
        }
        return call(new Request.Builder().url(SERVER + "/" + path).put(form.build()).build(), token);
    }

    public static String postJson(String path, String json) {
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json"));
        return call(new Request.Builder().url(SERVER + "/" + path).post(body).build(), null);
    }

    private static String call(Request request, String token) {
        if (token != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The last one-time code the stand-in "texted" to this mobile. */
    public static String lastCode(String mobile) throws Exception {
        return new JSONObject(get("outbox?mobile=" + mobile)).getString("last");
    }

    /** Everything the stand-in stores for a workshop. */
    public static JSONObject state(String mobile) throws Exception {
        return new JSONObject(get("test/state?mobile=" + mobile));
    }

    /**
     * Signs a new workshop up over HTTP as the registration screens do (register/code,
     * register/check/code, api/register/final) and returns its token.
     */
    public static String registerWorkshop(String mobile) throws Exception {
        put("register/code", null, "firstname", "حسن", "lastname", "کریمی", "mobile", mobile,
                "rule", "1", "national_code", "0012345678");
        String token = new JSONObject(post("register/check/code", null, "mobile", mobile,
                "code", lastCode(mobile))).getString("token");
        put("api/register/final", token, "name", "تعمیرگاه کریمی", "established_year", "1390",
                "region_id", "1", "province_id", "1", "address", "تهران، خیابان آزادی",
                "lat", "35.70", "lng", "51.40", "file_nation_identity", "files/n.png",
                "file_parvane_kasb", "files/k.png");
        return token;
    }

    /** Saves the login the way CodeActivity does, so the launcher signs straight in. */
    public static void saveLogin(String mobile, String token) throws Exception {
        JSONObject user = new JSONObject(post("api/me", token));
        new SharePref(RuntimeEnvironment.getApplication()).setSharedPreferences(mobile, user.getString("id"), token);
    }

    /** Starts the activity the way the app starts it and returns its controller. */
    public static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the activity that the given one last started, as the system would. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A customer connected to the stand-in's "/user" namespace and authenticated. */
    public static Socket customer() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket socket = IO.socket(SERVER + "/user", options);
        socket.connect();
        socket.emit("auth", new JSONObject().put("token", CUSTOMER_TOKEN));
        return socket;
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
