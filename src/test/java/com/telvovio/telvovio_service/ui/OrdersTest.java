/*
 * Plays the workshop side of orders against StandIn. A customer socket from StandIn.customer emits
 * orders and answers, and listeners store what the workshop sends back in customerGot. Before each
 * test, reset clears the static state in MainService and Constant and the LocalBroadcastManager
 * singleton, then registers a fresh workshop. Tests sign in through SplashActivity, go online,
 * then work orders through Main's dialogs and MapActivity. serve and back call lifecycle steps by
 * hand in the order the system uses when one screen covers another, and all waits poll with
 * StandIn.waitFor because socket and HTTP replies arrive asynchronously.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.service.MainService;
import com.telvovio.telvovio_service.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.socket.client.Socket;

/**
 * The on/off switch, incoming orders on Main, the customer's answer, and the
 * service on MapActivity, with the seeded customer 1001 played on the stand-in's "/user" socket.
 * The screens' lifecycle is driven as the system would when one covers the other.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String CUSTOMER = "علی رضایی";
    private static final String BEHRAN = "روغن موتور بهران 4 لیتری";
    private static final String SPEEDY = "روغن موتور اسپیدی 4 لیتری";
    private static final String BRAKE_OIL = "روغن ترمز DOT4";
    /**
     * Only these events are captured into customerGot by online(), so customerGets on any other
     * event never finds it.
     */
    private static final String[] TO_CUSTOMER = {"serviceCreated", "changeFactorStatus", "addIndexFactorBefore",
            "changeIndexFactor", "userInService", "addIndexFactor", "priceNaghd"};

    /**
     * Every controller made by signIn and serve is collected here so close() shuts them even after
     * a failure.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The socket client calls listeners off the test thread, hence a concurrent map. It keeps one
     * payload per event name, so a later payload replaces an earlier one.
     */
    private final Map<String, JSONObject> customerGot = new ConcurrentHashMap<>();
    private Socket customer;
    private String mobile;
    private String token;

    @Before
    public void reset() throws Exception {
        // mSocket is static and outlives a test, so the previous test's connection is dropped and
        // cleared first.
        if (MainService.mSocket != null) {
            MainService.disconnectSocket();
            MainService.mSocket = null;
        }
        // authenticated must start false so that signIn's wait really waits for this test's
        // socket.
        Constant.authenticated = false;
        Constant.arrayList_service_factor_list = null;
        Constant.arrayList_service_factor_list_deined.clear();
        Constant.arrayList_service_All.clear();
        // LocalBroadcastManager is a process-wide singleton Robolectric does not reset: earlier
        // tests' screens must not get this test's broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new mobile per test keeps StandIn's stored state of one workshop apart from another's.
        mobile = StandIn.newMobile();
        token = StandIn.registerWorkshop(mobile);
    }

    @After
    public void close() {
        // customer stays null in tests that never call online().
        if (customer != null) {
            customer.close();
        }
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        if (MainService.mSocket != null) {
            MainService.disconnectSocket();
        }
    }

    @Test
    public void onOffSwitchShowsTheStateTheStandInReports() throws Exception {
        MainActivity main = signIn().get();
        View onOff = main.findViewById(R.id.linearOnOff);

        // Each tap flips the switch. Waiting on the label first makes the stored online flag (1,
        // then 0) and the background be read only after the change has gone through.
        onOff.performClick();
        StandIn.waitFor("active", () -> "فعال".equals(text(onOff.getRootView(), R.id.txtonOff)));
        assertEquals(1, StandIn.state(mobile).getJSONObject("user").getInt("online"));
        assertEquals(R.drawable.bg_circle_green_medium, shadowOf(onOff.getBackground()).getCreatedFromResId());

        onOff.performClick();
        StandIn.waitFor("inactive", () -> "غیرفعال".equals(text(onOff.getRootView(), R.id.txtonOff)));
        assertEquals(0, StandIn.state(mobile).getJSONObject("user").getInt("online"));
        assertEquals(R.drawable.bg_circle_red_medium, shadowOf(onOff.getBackground()).getCreatedFromResId());
    }

    @Test
    public void anOrderShowsIsEditedAndAcceptedAndTheNextOneWaits() throws Exception {
        // A salary of 150000 for service 1 becomes the single wage row below.
        StandIn.post("api/service/salary/create", token, "service_id", "1", "salary", "150000");
        // Installed before sign-in so that every MediaPlayer Main creates is recorded.
        List<MediaPlayer> players = notificationSound();
        MainActivity main = online(signIn());
        // Nothing plays until an order arrives.
        assertFalse(ringing(players));
        int first = order(1);
        Dialog dialog = orderDialog(main, null);
        assertTrue("rings", ringing(players));
        View d = dialog.getWindow().getDecorView();
        assertEquals(CUSTOMER, text(d, R.id.txtName));
        assertEquals("پژو", text(d, R.id.txtNameCar));
        assertEquals("12 ب 345 67", text(d, R.id.txtPlate11) + " " + text(d, R.id.txtPlate22) + " "
                + text(d, R.id.txtPlate33) + " " + text(d, R.id.txtPlate44));
        TextView price = d.findViewById(R.id.txtPrice); // search results below have their own txtPrice
        // The total is shown grouped. It is the item 950000 plus the wage 150000 = 1,100,000,
        // while the rows show plain digits.
        assertEquals("1,100,000", price.getText().toString());
        RecyclerView items = d.findViewById(R.id.rc_roghan_list);
        RecyclerView wages = d.findViewById(R.id.rc_factor_khadamat);
        rows(items, 1);
        assertEquals(BEHRAN, text(items.getChildAt(0), R.id.txtTitle));
        assertEquals("950000", text(items.getChildAt(0), R.id.editPrice));
        rows(wages, 1);
        assertEquals("روغن موتور", text(wages.getChildAt(0), R.id.txtTitle));
        assertEquals("150000", text(wages.getChildAt(0), R.id.editPrice));
        // The countdown starts at 04:00 (240 s); the range allows for one tick having passed
        // already.
        int left = seconds(text(d, R.id.txtTimer));
        assertTrue(left + " s left", left >= 239 && left <= 240);
        // Ten seconds of main-looper time should take ten seconds off the timer; the delta of 1
        // allows for a tick falling on the edge.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(left - 10, seconds(text(d, R.id.txtTimer)), 1);

        // search a product and pick it: the stand-in adds it and the lists refresh
        ((EditText) d.findViewById(R.id.editSearch)).setText("اسپیدی");
        // The query is a word of SPEEDY, so exactly one result is expected. Picking it makes the
        // workshop send addIndexFactorBefore for this order before the list grows to two rows.
        d.findViewById(R.id.imgSearch).performClick();
        RecyclerView found = d.findViewById(R.id.rc_search_result);
        rows(found, 1);
        found.getChildAt(0).performClick();
        customerGets("addIndexFactorBefore", first);
        rows(items, 2);
        assertEquals(SPEEDY, text(items.getChildAt(1), R.id.txtTitle));

        // a new price for the first row, the second not available
        View row = items.getChildAt(0);
        // The price is tapped, retyped and confirmed with the row's linearOk, giving row 0 the
        // price 900000.
        row.findViewById(R.id.editPrice).performClick();
        ((EditText) row.findViewById(R.id.editPrice)).setText("900000");
        row.findViewById(R.id.linearOk).performClick();
        View off = items.getChildAt(1);
        off.findViewById(R.id.editPrice).performClick();
        // imgOkFaild marks row 1 unavailable. Its confirm button must disappear, and StandIn must
        // store enable 0 for it.
        off.findViewById(R.id.imgOkFaild).performClick();
        assertEquals("no confirm for the label", View.GONE, off.findViewById(R.id.linearOk).getVisibility());
        // stored() re-reads StandIn's state on every poll, so this ends once both edits are saved.
        StandIn.waitFor("edits stored", () -> {
            JSONArray index = stored(first).optJSONArray("index");
            return index.optJSONObject(0).optInt("price") == 900000 && index.optJSONObject(1).optInt("enable") == 0;
        });
        customerGets("changeIndexFactor", first);
        StandIn.waitFor("rows refreshed", () -> "موجود نیست".equals(text(items.getChildAt(1), R.id.editPrice)));
        assertEquals("900000", text(items.getChildAt(0), R.id.editPrice));

        // a second and a third order wait behind the open one (its countdown goes on) and show after it
        AtomicInteger arrived = probe("FACTOR_LIST");
        int second = order(3);
        // The third order's id is not needed; it is only expected to show last.
        order(2);
        StandIn.waitFor("orders queued", () -> arrived.get() == 2);
        // No looper time has passed, so an unchanged timer and the same dialog instance show that
        // the queued orders did not replace or restart the open one.
        assertEquals(left - 10, seconds(text(d, R.id.txtTimer)), 1);
        assertSame(dialog, main.dialogGetFactor);
        // the open order changes again: its total follows the stand-in's, the queued ones keep their items
        customerGot.remove("changeIndexFactor");
        items.getChildAt(1).findViewById(R.id.imgOkFaild).performClick();
        // The expected label is the customer payload's amount_without_discount grouped with US
        // separators, e.g. 1050000 becomes "1,050,000".
        String total = NumberFormat.getNumberInstance(Locale.US).format(
                customerGets("changeIndexFactor", first).getInt("amount_without_discount"));
        StandIn.waitFor("total " + total, () -> total.equals(price.getText().toString()));
        accept(dialog);
        // Accepting sends the customer status 1 and closes the dialog.
        assertEquals(1, customerGets("changeFactorStatus", first).getInt("status"));
        assertFalse(dialog.isShowing());
        Dialog next = orderDialog(main, dialog);
        RecyclerView nextItems = next.findViewById(R.id.rc_roghan_list);
        rows(nextItems, 1);
        // Product 3 is BRAKE_OIL, so the second order shows before the third (product 2): queued
        // orders come out in arrival order.
        assertEquals(BRAKE_OIL, text(nextItems.getChildAt(0), R.id.txtTitle));
        // The order waiting on screen stays at status 0 until it is answered.
        assertEquals(0, stored(second).getInt("status"));
        // unanswered, its own countdown closes it 4 minutes after it showed; the third shows
        ShadowLooper.idleMainLooper(235, TimeUnit.SECONDS);
        assertTrue(next.isShowing());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(next.isShowing());
        rows(orderDialog(main, next).findViewById(R.id.rc_roghan_list), 1);
    }

    @Test
    public void customerAcceptanceOpensOneMapAndDenialShowsTheDeniedList() throws Exception {
        MainActivity main = online(signIn());
        int first = order(1);
        Dialog dialog = orderDialog(main, null);
        accept(dialog);
        customerGets("changeFactorStatus", first);
        customerSends("userAccept", first);
        StandIn.waitFor("map opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so a second call returning null
        // means only one activity was started.
        assertNull("the map opened twice", shadowOf(main).getNextStartedActivity());

        int second = order(3);
        // Waits for a dialog other than the accepted one, i.e. the second order's.
        orderDialog(main, dialog);
        customerSends("userDenied", second);
        StandIn.waitFor("denied dialog", () -> main.dialogGetFactorFromUserFaild != null
                && main.dialogGetFactorFromUserFaild.isShowing());
        // txtFactorList swaps the denial dialog for the list dialog of the workshop's denied
        // orders.
        main.dialogGetFactorFromUserFaild.findViewById(R.id.txtFactorList).performClick();
        assertFalse(main.dialogGetFactorFromUserFaild.isShowing());
        assertTrue(main.dialogGetFactorlistServer.isShowing());
        RecyclerView denied = main.dialogGetFactorlistServer.findViewById(R.id.rc_list_factor);
        rows(denied, 1);
        assertEquals("تعمیرگاه کریمی", text(denied.getChildAt(0), R.id.txtTitle));
        assertEquals("180,000", text(denied.getChildAt(0), R.id.txtPrice));
        // A denied order is stored with status 5.
        assertEquals(5, stored(second).getInt("status"));
    }

    @Test
    public void mapServiceFromMarkersToCashPaymentThenTheNextOrder() throws Exception {
        // Stores the workshop's chosen services before sign-in.
        StandIn.putJson("api/choose/service", token, "{\"services\":[{\"service_cat_id\":1,"
                + "\"default_service_id\":1,\"service_product_id\":2,\"price\":1100000,\"count\":1}]}");
        ActivityController<MainActivity> mainScreen = signIn();
        online(mainScreen);
        int id = order(1);
        ActivityController<MapActivity> mapScreen = serve(mainScreen, id, null);
        MapActivity map = mapScreen.get();

        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMarkers();
        // Marker 1 is the order's location passed by order(); marker 0 is at 35.7,51.4.
        assertEquals(2, markers.size());
        assertEquals("35.7,51.4", position(markers.get(0)));
        assertEquals("35.75,51.45", position(markers.get(1)));
        // The same car route, from the customer to 35.70,51.40, is asked of StandIn directly. This
        // way the expected distance and duration texts come from the same source as the screen's.
        JSONObject route = new JSONObject(StandIn.get("v1/distance-matrix?type=car&origins=35.75,51.45"
                + "&destinations=35.70,51.40")).getJSONArray("rows").getJSONObject(0)
                .getJSONArray("elements").getJSONObject(0);
        String distance = route.getJSONObject("distance").getString("text");
        StandIn.waitFor("distance", () -> distance.equals(text(map.getWindow().getDecorView(), R.id.txtKilom)));
        assertEquals(route.getJSONObject("duration").getString("text"), text(map.getWindow().getDecorView(), R.id.txtTime));

        map.findViewById(R.id.linearCall).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the customer's number.
        assertEquals("tel:09121111111", dial.getDataString());
        // Stops and restarts the map as when the dialer covers it; everything after this checks
        // that the map still reacts.
        mapScreen.pause().stop();
        mapScreen.restart().resume();

        map.findViewById(R.id.linearReciveSend).performClick();
        // Receiving the car sends the customer userInService with status 3.
        assertEquals(3, customerGets("userInService", id).getInt("status"));

        // add a product: it reaches the order and the list refreshes; the customer accepts it
        RecyclerView items = map.findViewById(R.id.rc_roghan_list);
        rows(items, 1);
        // The 2 is the expected index length after the add, so this returns once the order holds
        // two items.
        addProduct(map, id, 2);
        rows(items, 2);
        assertEquals(SPEEDY, text(items.getChildAt(1), R.id.txtTitle));
        // changed 3 opens the accepted dialog here and changed 0 the refused one.
        customerSends("userUpdateFactor", id, "changed", 3);
        StandIn.waitFor("accepted dialog", () -> map.dialogGetFactorFromUserOk != null
                && map.dialogGetFactorFromUserOk.isShowing());
        assertEquals("2,050,000", text(map.getWindow().getDecorView(), R.id.txtPrice));
        // another one, refused
        addProduct(map, id, 3);
        customerSends("userUpdateFactor", id, "changed", 0);
        StandIn.waitFor("refused dialog", () -> map.dialogGetFactorFromUserFaild != null
                && map.dialogGetFactorFromUserFaild.isShowing());
        // After the refusal the order keeps two items and the list two rows, though addProduct saw
        // three sent.
        assertEquals(2, stored(id).getJSONArray("index").length());
        rows(items, 2);

        // cash, the customer pays: paid, end of service, back to Main
        map.findViewById(R.id.linearPayCach).performClick();
        // Cash is pay_type 1; the same 1 is later stored as the transaction's payment_method.
        assertEquals(1, customerGets("priceNaghd", id).getInt("pay_type"));
        customerSends("paymentStatus", id);
        StandIn.waitFor("paid dialog", () -> map.dialogPaySuccess != null && map.dialogPaySuccess.isShowing());
        map.dialogPaySuccess.findViewById(R.id.button_submit_ok).performClick();
        assertTrue(map.dialogShowEnd.isShowing());
        assertEquals("پژو", text(map.dialogShowEnd.getWindow().getDecorView(), R.id.txtNameCar));
        assertEquals("345", text(map.dialogShowEnd.getWindow().getDecorView(), R.id.txtPlate3));
        map.dialogShowEnd.findViewById(R.id.ok).performClick();
        assertTrue(map.isFinishing());
        back(mainScreen, mapScreen);
        assertEquals(1, StandIn.state(mobile).getJSONArray("transactions").getJSONObject(0).getInt("payment_method"));

        // the next order works the same
        Dialog served = mainScreen.get().dialogGetFactor;
        int next = order(3);
        MapActivity nextMap = serve(mainScreen, next, served).get();
        RecyclerView nextItems = nextMap.findViewById(R.id.rc_roghan_list);
        nextMap.findViewById(R.id.linearReciveSend).performClick();
        rows(nextItems, 1);
        assertEquals(BRAKE_OIL, text(nextItems.getChildAt(0), R.id.txtTitle));
        // The second map reports userInService status 3 for the new order id, not the finished
        // one.
        assertEquals(3, customerGets("userInService", next).getInt("status"));
    }

    @Test
    public void finishedScreensNoLongerReact() throws Exception {
        ActivityController<MainActivity> mainScreen = signIn();
        MainActivity main = online(mainScreen);
        int id = order(1);
        ActivityController<MapActivity> mapScreen = serve(mainScreen, id, null);
        MapActivity map = mapScreen.get();
        // imgHome finishes the map and starts Main, which back() then plays through.
        map.findViewById(R.id.imgHome).performClick();
        assertTrue(map.isFinishing());
        back(mainScreen, mapScreen);
        AtomicInteger answers = probe("USER_ACCEPT_UPDATE");
        customerSends("userUpdateFactor", id, "changed", 3);
        // Once the probe counts the broadcast, every registered receiver has had it, so a
        // still-null dialog shows that the ended map no longer reacts.
        StandIn.waitFor("the customer's answer", () -> answers.get() == 1);
        assertNull(map.dialogGetFactorFromUserOk);

        Dialog dialog = main.dialogGetFactor;
        // Main is destroyed before the next order, so its dialog field must keep the old instance.
        mainScreen.pause().stop().destroy();
        AtomicInteger orders = probe("FACTOR_LIST");
        order(3);
        StandIn.waitFor("the next order", () -> orders.get() == 1);
        assertSame(dialog, main.dialogGetFactor);
    }

    /** Gives the device a notification sound Robolectric can play; returns the players made from now on. */
    private static List<MediaPlayer> notificationSound() {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo(1000, 0) makes the default notification sound a 1000 ms clip with no
        // preparation delay, so playing it succeeds in Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A copy-on-write list lets ringing() iterate while the listener may still be adding
        // players.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    private static boolean ringing(List<MediaPlayer> players) {
        return players.stream().anyMatch(MediaPlayer::isPlaying);
    }

    /** The launcher with the saved login, up to Main with its socket signed in. */
    private ActivityController<MainActivity> signIn() throws Exception {
        // With a saved login, Splash goes on to Main; the Main controller is taken only after
        // Splash has finished.
        StandIn.saveLogin(mobile, token);
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        StandIn.waitFor("profile loaded", splash::isFinishing);
        ActivityController<MainActivity> main = StandIn.nextController(splash, MainActivity.class);
        screens.add(main);
        // Main counts as signed in only once its socket sets Constant.authenticated, which reset()
        // cleared.
        StandIn.waitFor("socket signed in", () -> Constant.authenticated);
        return main;
    }

    /** Switches the workshop on and connects the customer. */
    private MainActivity online(ActivityController<MainActivity> screen) throws Exception {
        MainActivity main = screen.get();
        main.findViewById(R.id.linearOnOff).performClick();
        StandIn.waitFor("active", () -> "فعال".equals(text(main.getWindow().getDecorView(), R.id.txtonOff)));
        // The customer connects only after the workshop is online. Each listener casts args[0] to
        // JSONObject, so these events must carry an object.
        customer = StandIn.customer();
        for (String event : TO_CUSTOMER) {
            customer.on(event, args -> customerGot.put(event, (JSONObject) args[0]));
        }
        return main;
    }

    /** The customer orders one of the product (from 35.75, 51.45); returns the order's id. */
    private int order(int product) throws Exception {
        // Drops the previous order's payload so the wait below sees only this order's.
        customerGot.remove("serviceCreated");
        // service_id is the signed-in workshop's id from Constant.itemUser, so this needs signIn
        // and online to have run first.
        customer.emit("createFactor", new JSONObject().put("service_id", Integer.parseInt(Constant.itemUser.getId()))
                .put("lat", 35.75).put("lng", 51.45)
                .put("items", new JSONArray().put(new JSONObject().put("product_id", product).put("count", 1))));
        StandIn.waitFor("order created", () -> customerGot.containsKey("serviceCreated"));
        return customerGot.get("serviceCreated").getInt("id");
    }

    private void customerSends(String event, int order, Object... more) throws Exception {
        JSONObject payload = new JSONObject().put("id", order);
        // Extra arguments are key/value pairs: ("changed", 3) gives {"id": order, "changed": 3};
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < more.length; i += 2) {
            payload.put((String) more[i], more[i + 1]);
        }
        customer.emit(event, payload);
    }

    /** Waits until the customer got the event about the order (each time: it is then forgotten). */
    private JSONObject customerGets(String event, int order) {
        // The id must match too, so a payload about another order keeps the wait going.
        StandIn.waitFor("customer gets " + event, () -> customerGot.containsKey(event)
                && customerGot.get(event).optInt("id") == order);
        return customerGot.remove(event);
    }

    /** The order dialog that opened after the given one. */
    private static Dialog orderDialog(MainActivity main, Dialog before) {
        // before is compared by identity: pass null for the first dialog, or the previous dialog
        // to wait for a new instance.
        StandIn.waitFor("order dialog", () -> main.dialogGetFactor != null && main.dialogGetFactor != before
                && main.dialogGetFactor.isShowing());
        return main.dialogGetFactor;
    }

    /** Taps the order dialog's accept (its item rows have a confirm button with the same id). */
    private static void accept(Dialog dialog) {
        // Going through linearCancel's parent picks the dialog's own linearOk rather than one
        // inside a row.
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.linearCancel).getParent();
        buttons.findViewById(R.id.linearOk).performClick();
    }

    /** Accepts the order on Main; the customer accepts too and the map opens over Main. */
    private ActivityController<MapActivity> serve(ActivityController<MainActivity> mainScreen, int order,
                                                  Dialog before) throws Exception {
        MainActivity main = mainScreen.get();
        accept(orderDialog(main, before));
        customerGets("changeFactorStatus", order);
        customerSends("userAccept", order);
        // The lifecycle follows the system's order: Main pauses, the map is built and resumed,
        // then Main stops.
        StandIn.waitFor("map opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        mainScreen.pause();
        ActivityController<MapActivity> map = StandIn.nextController(main, MapActivity.class);
        screens.add(map);
        mainScreen.stop();
        return map;
    }

    /** The map went back to Main (CLEAR_TOP), as the system does: Main comes back, the map ends. */
    private static void back(ActivityController<MainActivity> main, ActivityController<MapActivity> map) {
        // The map must have started Main. The map pauses, Main gets the intent and resumes, and
        // only then is the map stopped and destroyed.
        Intent home = shadowOf(map.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        map.pause();
        main.newIntent(home).restart().resume();
        map.stop().destroy();
    }

    /** Searches the workshop's own products on the map and picks the first; the stand-in adds it. */
    private void addProduct(MapActivity map, int order, int length) {
        // linearEditFactor is tapped before the search and again once the product has reached the
        // order.
        map.findViewById(R.id.linearEditFactor).performClick();
        ((EditText) map.findViewById(R.id.editSearch)).setText("اسپیدی");
        map.findViewById(R.id.imgSearch).performClick();
        RecyclerView found = map.findViewById(R.id.rc_search_result);
        rows(found, 1);
        found.getChildAt(0).performClick();
        // dialogSendFactor shows while the added product is sent.
        assertTrue(map.dialogSendFactor.isShowing());
        StandIn.waitFor("product added", () -> customerGot.containsKey("addIndexFactor")
                && customerGot.get("addIndexFactor").optInt("id") == order
                && customerGot.get("addIndexFactor").optJSONArray("index").length() == length);
        customerGot.remove("addIndexFactor");
        map.findViewById(R.id.linearEditFactor).performClick();
    }

    /** Counts the broadcasts of the action from now on (the screens' receivers get them in the same pass). */
    private static AtomicInteger probe(String action) {
        AtomicInteger count = new AtomicInteger();
        // Registered on the application's LocalBroadcastManager, the same instance the screens use
        // once reset() has cleared the old one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter(action));
        return count;
    }

    private JSONObject stored(int order) {
        try {
            // Reads StandIn's state fresh on each call and wraps checked exceptions, so it can be
            // used inside waitFor lambdas.
            JSONArray factors = StandIn.state(mobile).getJSONArray("factors");
            for (int i = 0; i < factors.length(); i++) {
                if (factors.getJSONObject(i).getInt("id") == order) {
                    return factors.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The stored list has no order with that id.
        throw new AssertionError("no order " + order);
    }

    private static void rows(RecyclerView list, int count) {
        // Both counts must match, because getChildAt reads only laid-out views and the adapter may
        // already hold new rows before layout.
        StandIn.waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A countdown "mm:ss" in seconds. */
    private static int seconds(String timer) {
        // Expects two-digit minutes and a separator at index 2: "04:00" gives 4 × 60 + 0 = 240.
        return Integer.parseInt(timer.substring(0, 2)) * 60 + Integer.parseInt(timer.substring(3));
    }

    private static String position(Marker marker) {
        // Double's toString drops trailing zeros, so 35.70 prints as "35.7".
        return marker.getLatLng().getLatitude() + "," + marker.getLatLng().getLongitude();
    }
}
