package com.telvovio.telvovio_service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.ui.AddressActivity;
import com.telvovio.telvovio_service.ui.MainActivity;
import com.telvovio.telvovio_service.ui.SplashActivity;
import com.telvovio.telvovio_service.utils.SharePref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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

    /** Takes the step while the app cannot reach the stand-in (the server setting names a closed port), until the condition holds. */
    public static void unreachable(Runnable step, String what, BooleanSupplier condition) {
        System.setProperty("telvovio.server", "http://127.0.0.1:1");
        try {
            step.run();
            waitFor(what, condition);
        } finally {
            System.setProperty("telvovio.server", SERVER);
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

    public static String putJson(String path, String token, String json) {
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json"));
        return call(new Request.Builder().url(SERVER + "/" + path).put(body).build(), token);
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

    /** How many codes the stand-in has "texted" to this mobile so far. */
    public static int codesSent(String mobile) throws Exception {
        return new JSONObject(get("outbox?mobile=" + mobile)).getJSONArray("messages").length();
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
        return nextController(from, type).get();
    }

    /** Like next, but returns the controller, for tests that drive the screens' lifecycle further. */
    public static <A extends Activity> ActivityController<A> nextController(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the activity the app last started from outside a screen (a service, a notification's tap). */
    public static <A extends Activity> A nextStarted(Class<A> type) {
        Intent intent = app().getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Like next, once the given activity has started one (the app may start it from a thread). */
    public static <A extends Activity> A nextWhenStarted(Activity from, Class<A> type) {
        waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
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

    /**
     * A finished order of the seeded customer at the workshop (its login token), played on the
     * stand-in's sockets: the workshop goes online on "/service" and accepts, the customer orders
     * one of each product, accepts and pays (online), rating the workshop with star (1..5, 0 for
     * none); then the workshop goes offline again. Returns the paid order.
     */
    public static JSONObject paidOrder(String token, int star, int... productIds) throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket workshop = IO.socket(SERVER + "/service", options);
        Socket customer = customer();
        try {
            CompletableFuture<JSONObject> auth = new CompletableFuture<>();
            workshop.once("auth", args -> auth.complete((JSONObject) args[0]));
            workshop.connect();
            workshop.emit("auth", new JSONObject().put("token", token));
            int workshopId = auth.get(20, TimeUnit.SECONDS).getInt("id");
            ack(workshop, "statusWorkspace", null);
            JSONArray items = new JSONArray();
            for (int product : productIds) {
                items.put(new JSONObject().put("product_id", product).put("count", 1));
            }
            int order = ack(customer, "createFactor", new JSONObject().put("service_id", workshopId)
                    .put("items", items)).getInt("id");
            ack(workshop, "changeFactorStatus", new JSONObject().put("id", order).put("type", true));
            ack(customer, "userAccept", new JSONObject().put("id", order));
            JSONObject pay = new JSONObject().put("id", order);
            if (star > 0) {
                pay.put("star", star);
            }
            JSONObject paid = ack(customer, "paymentStatus", pay);
            ack(workshop, "statusWorkspace", null);
            return paid;
        } finally {
            workshop.close();
            customer.close();
        }
    }

    /** Emits an event with an acknowledgement and returns the stand-in's answer; a refusal fails. */
    private static JSONObject ack(Socket socket, String event, JSONObject payload) throws Exception {
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        socket.emit(event, payload == null ? new Object[0] : new Object[]{payload},
                args -> answer.complete((JSONObject) args[0]));
        JSONObject out = answer.get(20, TimeUnit.SECONDS);
        assertTrue(event + " refused: " + out, out.optInt("status_code", 200) == 200);
        return out;
    }

    /** Signs the workshop in through the launcher with its saved login and returns Main. */
    public static MainActivity mainScreen(String mobile, String token) throws Exception {
        saveLogin(mobile, token);
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        waitFor("signed in", splash::isFinishing);
        return next(splash, MainActivity.class);
    }

    /** The texts of the shown TextViews under the view, in layout order, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The row of the list (a RecyclerView) whose texts are just the given one, scrolled to as a user
     * would: down half a page at a time, from the top again at the end, until it shows.
     */
    public static View row(RecyclerView list, String text) {
        View[] row = new View[1];
        waitFor("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).equals(text + "\n")) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            } else if (list.canScrollVertically(-1)) {
                list.scrollToPosition(0);
            }
            return false;
        });
        return row[0];
    }

    /**
     * What the activity last started for a result (picker, camera, map, permission request), taken
     * off both of Robolectric's lists, so next() then sees only what was started after it.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("nothing started for a result by " + from, started != null);
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /**
     * Plays the map screen for the AddressActivity the given activity started for a result: picks
     * the point (moveCamera + performClick on the map stand-in), waits for its address, confirms,
     * and hands the result back to the caller as the system would. Returns the address.
     */
    public static String pickOnMap(Activity from, double lat, double lng) {
        ShadowActivity.IntentForResult request = startedForResult(from);
        assertTrue("no map started by " + from, request != null
                && AddressActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, request.intent).setup().get();
        MapView map = address.findViewById(R.id.map_address);
        map.moveCamera(new LatLng(lat, lng), 0);
        map.performClick();
        TextView text = address.findViewById(R.id.txtAddress);
        waitFor("address of the picked point", () -> text.getText().length() > 0);
        address.findViewById(R.id.linearOk).performClick();
        shadowOf(from).receiveResult(request.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        return text.getText().toString();
    }

    /** A small real PNG picture. */
    public static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 3, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Plays the gallery: hands a file Uri of a small PNG back to the picker the activity started last. */
    public static void pickImage(Activity from) throws Exception {
        ShadowActivity.IntentForResult request = startedForResult(from);
        assertTrue("no picker started by " + from, request != null
                && (MediaStore.ACTION_PICK_IMAGES.equals(request.intent.getAction())
                || Intent.ACTION_PICK.equals(request.intent.getAction())));
        File picture = File.createTempFile("picked", ".png", from.getCacheDir());
        Files.write(picture.toPath(), png());
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Plays the camera for the capture the activity started last: writes a PNG to its EXTRA_OUTPUT
     * Uri and returns RESULT_OK without data. Returns that Uri. The Uri is backed by an in-memory
     * store on the ContentResolver: Robolectric has no media provider, and a FileProvider stream
     * cannot be closed on Java 17 without --add-opens=java.base/java.io=ALL-UNNAMED.
     */
    public static Uri takePhoto(Activity from) throws Exception {
        ShadowActivity.IntentForResult request = startedForResult(from);
        assertTrue("no camera started by " + from, request != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ContentResolver resolver = from.getContentResolver();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(output, stored);
        shadowOf(resolver).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(stored.toByteArray()));
        try (OutputStream out = resolver.openOutputStream(output)) {
            out.write(png());
        }
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, null);
        return output;
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
