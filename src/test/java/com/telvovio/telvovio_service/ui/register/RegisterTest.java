/*
 * Walks the workshop sign-up screens against StandIn's server, driving each screen through its
 * views and then reading what the server stored for the mobile. Form checks are probed one field
 * at a time with helpers that fill fields, press Next, and read the toast or alert. A move to the
 * next screen is taken from what the activity started. Map, gallery and camera results are fed
 * back either through StandIn or by handing an activity result to the screen that asked.
 */
package com.telvovio.telvovio_service.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.ui.AddressActivity;
import com.telvovio.telvovio_service.ui.CodeActivity;
import com.telvovio.telvovio_service.ui.MainActivity;
import com.telvovio.telvovio_service.ui.SplashActivity;
import com.telvovio.telvovio_service.ui.WelcomeActivity;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.PersionCalender;
import com.telvovio.telvovio_service.utils.SharePref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration from the launcher (Welcome -> Register -> Code -> fill personal, with the
 * map screen), choosing services, and the older two-step flow, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void resetStatics() {
        // Constant's fields are static and can keep a token, user, or province and region lists
        // left by a test that ran earlier, which would change what the screens load.
        Constant.token = "";
        Constant.itemUser = null;
        Constant.arrayList_province.clear();
        Constant.arrayList_region.clear();
    }

    @Test
    public void newMobileGetsACodeAndOnlyTheRightCodeGoesOn() throws Exception {
        String mobile = StandIn.newMobile();
        CodeActivity code = codeFromLauncher(mobile);
        assertEquals("کد ارسال شد.", ShadowToast.getTextOfLatestToast());
        // Registration passes login as false, so the code screen signs up rather than logs in; the
        // national code typed on the form travels with it.
        assertFalse(code.getIntent().getBooleanExtra("login", true));
        assertEquals("0012345678", code.getIntent().getStringExtra("national"));
        String sent = StandIn.lastCode(mobile);

        // Any code other than the one sent must be refused: if the server sent 00000 the test
        // types 11111, otherwise 00000.
        type(code, R.id.editCode, sent.equals("00000") ? "11111" : "00000");
        code.findViewById(R.id.linearNext).performClick();
        StandIn.waitFor("wrong-code toast", () -> "کد ورود اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code only toasts; no next screen is started.
        assertNull(shadowOf(code).getNextStartedActivity());

        type(code, R.id.editCode, sent);
        code.findViewById(R.id.linearNext).performClick();
        StandIn.nextWhenStarted(code, RegisterFillPersonalActivity.class);
        // Signing up with the right code fills Constant.itemUser and stores the national code on
        // the server's user.
        assertEquals(mobile, Constant.itemUser.getMobile());
        assertEquals("0012345678", StandIn.state(mobile).getJSONObject("user").getString("national_id"));
    }

    @Test
    public void registerFormRefusesEachBadFieldAndAKnownMobile() throws Exception {
        RegisterActivity register = registerFromLauncher();
        TextView alert = register.findViewById(R.id.txtAlert);
        String[] good = {"حسن", "کریمی", StandIn.newMobile(), "0012345678"};
        // Blanks name, family and mobile in turn, each as a single space, so whitespace alone must
        // count as empty; the national code is checked separately below by its toasts.
        for (int blank = 0; blank < 3; blank++) {
            String[] form = good.clone();
            form[blank] = " ";
            next(register, form);
            assertEquals(View.VISIBLE, alert.getVisibility());
            // A blank field is reported only in the alert, with no toast, so no request was sent.
            assertNull("sent with field " + blank + " blank", ShadowToast.getLatestToast());
        }
        // A seven-digit mobile is refused in the alert with the wrong-number text, again without a
        // request.
        next(register, "حسن", "کریمی", "0912123", "0012345678");
        assertEquals("لطفا شماره تلفن را بصورت صحیح وارد کنید", alert.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        next(register, "حسن", "کریمی", good[2], "");
        assertEquals("لطفا کد ملی را وارد کنید!", ShadowToast.getTextOfLatestToast());
        // Nine digits is one short of a national code, so it gets the invalid-code toast rather
        // than the missing-code one.
        next(register, "حسن", "کریمی", good[2], "001234567");
        assertEquals("لطفا کد ملی را بصورت صحیح وارد کنید!", ShadowToast.getTextOfLatestToast());

        String known = StandIn.newMobile();
        StandIn.registerWorkshop(known);
        next(register, "حسن", "کریمی", known, "0012345678");
        // The user-exists toast arrives only after the server has answered, hence the wait.
        StandIn.waitFor("user-exists toast", () -> "کاربر با این مشخصات وجود دارد. با شماره دیگری امتحان کنید"
                .equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must not send the known mobile another code, so the count stays at
        // one.
        assertEquals(1, StandIn.codesSent(known));

        ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a disconnected active network, the screen stops with the no-connection toast before
        // any request, and no code screen is started.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        next(register, good);
        assertEquals(register.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
        StandIn.waitFor("no request", () -> true);
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void fillPersonalRegistersTheWorkshopAndOpensSelectService() throws Exception {
        String mobile = StandIn.newMobile();
        RegisterFillPersonalActivity fill = StandIn.nextWhenStarted(enterRightCode(mobile), RegisterFillPersonalActivity.class);
        String more = "لطفا اطلاعات را تکمیل کنید!";
        // Each nextToast presses Next and asserts that nothing started. The address toast stays
        // until both the workshop name and the address are typed; the general toast then stays
        // until every pick, the location and both images are in.
        assertEquals("لطفا آدرس را تکمیل کنید!", nextToast(fill));
        type(fill, R.id.editNameService, "تعمیرگاه امید");
        assertEquals("لطفا آدرس را تکمیل کنید!", nextToast(fill));
        type(fill, R.id.editAddress, "اصفهان، خیابان چهارباغ");
        assertEquals(more, nextToast(fill));

        pick(fill, R.id.linearTasisAgo, R.id.rc_year_tasis, "1385", R.id.txtYearTasis);
        assertEquals(more, nextToast(fill));
        pick(fill, R.id.linearProvinceAgo, R.id.rc_province, "اصفهان", R.id.txtProvince);
        assertEquals(more, nextToast(fill));
        RecyclerView regions = fill.findViewById(R.id.rc_region);
        // Picking the province loads its regions in the background; the test waits for them before
        // picking one.
        StandIn.waitFor("regions of the province", () -> regions.getAdapter().getItemCount() == 2);
        pick(fill, R.id.linaerRegionAgo, R.id.rc_region, "کاشان", R.id.txtRegion);
        assertEquals(more, nextToast(fill));

        // With the location permission already granted, the opener goes straight to the map,
        // unlike the first click in the address test, which asks for it.
        StandIn.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fill.findViewById(R.id.linearAddLocation).performClick();
        StandIn.pickOnMap(fill, 32.6546, 51.668);

        // national card from the gallery, licence from the camera
        fill.findViewById(R.id.linearUploadImageKartMelli).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_galley).performClick();
        StandIn.pickImage(fill);
        // the licence button is tapped before the card's upload has answered
        fill.findViewById(R.id.linearUploadImage).performClick();
        Dialog licence = ShadowDialog.getLatestDialog();
        // The card's check mark appears only once its upload has answered, and the licence dialog
        // opened before that must still work afterwards.
        waitForCheckMark(fill, R.id.imgUploadKartMelli);
        StandIn.app().grantPermissions(Manifest.permission.CAMERA);
        licence.findViewById(R.id.button_submit_camera).performClick();
        StandIn.takePhoto(fill);
        waitForCheckMark(fill, R.id.imgUpload);
        // An upload progress dialog must have been shown, and after both uploads it must be closed
        // again.
        ProgressDialog sending = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().orElse(null);
        assertTrue("no upload progress shown", sending != null);
        assertFalse(sending.isShowing());

        fill.findViewById(R.id.linearNext).performClick();
        RegisterSelectService select = StandIn.nextWhenStarted(fill, RegisterSelectService.class);
        JSONObject user = StandIn.state(mobile).getJSONObject("user");
        assertEquals("تعمیرگاه امید", user.getString("name"));
        assertEquals("1385", user.getString("established_year"));
        assertEquals("2", user.getString("province_id"));
        assertEquals("5", user.getString("region_id"));
        assertEquals("اصفهان، خیابان چهارباغ", user.getString("address"));
        // Coordinates are stored as strings, so they are parsed and compared within 1e-9.
        assertEquals(32.6546, Double.parseDouble(user.getString("lat")), 1e-9);
        assertEquals(51.668, Double.parseDouble(user.getString("lng")), 1e-9);
        for (String file : new String[]{"file_nation_identity", "file_parvane_kasb"}) {
            assertTrue(file, user.getString(file).startsWith("files/"));
            assertFalse(file + " not stored", StandIn.get(user.getString(file)).isEmpty());
        }
        // The two images must be stored as two separate files, not one path saved twice.
        assertFalse(user.getString("file_nation_identity").equals(user.getString("file_parvane_kasb")));
        SharePref saved = new SharePref(RuntimeEnvironment.getApplication());
        assertEquals(mobile, saved.getMobile());
        // Registering also saves the mobile, and the same token that Constant.token holds, in
        // SharePref.
        assertEquals(Constant.token, saved.getToken());

        select.findViewById(R.id.linearNext).performClick();
        MainActivity main = StandIn.nextWhenStarted(select, MainActivity.class);
        // Main's title shows the workshop name typed on the fill screen.
        assertEquals("تعمیرگاه امید", text(main, R.id.txtTitle));
    }

    @Test
    public void addressReverseGeocodesThePickedPointAndBackCancels() throws Exception {
        // The fill screen is started straight from its class here, not through the code screen, so
        // no server user is involved.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterFillPersonalActivity.class);
        StandIn.start(RegisterFillPersonalActivity.class, open);
        RegisterFillPersonalActivity fill = StandIn.start(RegisterFillPersonalActivity.class, open).get();
        // opened a second time, the founding years 1300..last year are listed once
        assertEquals(PersionCalender.getCurrentShamsiYear() - 1300, items(fill, R.id.rc_year_tasis));
        View opener = fill.findViewById(R.id.linearAddLocation);
        opener.performClick();
        // Without the location permission, the first click asks for it with request code 666 and
        // does not open the map.
        assertEquals(666, shadowOf(fill).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                StandIn.startedForResult(fill).intent.getAction());
        StandIn.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        opener.performClick();
        ShadowActivity.IntentForResult started = StandIn.startedForResult(fill);
        AddressActivity address = StandIn.start(AddressActivity.class, started.intent).get();
        address.findViewById(R.id.linearOk).performClick();
        // Confirming before a point is picked only toasts and keeps the map screen open.
        assertEquals("لطفا موقعیت را روی نقشه انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        MapView map = address.findViewById(R.id.map_address);
        // The map is moved to the point and clicked; the screen then fills the address in the
        // background, hence the wait for the address text, and marks the point with a single
        // marker.
        map.moveCamera(new LatLng(35.7570, 51.4102), 0);
        map.performClick();
        StandIn.waitFor("address shown", () -> text(address, R.id.txtAddress).length() > 0);
        assertEquals("تهران، خیابان ولیعصر، میدان ونک", text(address, R.id.txtAddress));
        assertEquals(1, map.getMarkers().size());
        address.findViewById(R.id.linearOk).performClick();
        assertTrue(address.isFinishing());
        // Confirming returns RESULT_OK with the address, and the point as lat and lon extras.
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Intent result = shadowOf(address).getResultIntent();
        assertEquals("تهران، خیابان ولیعصر، میدان ونک", result.getStringExtra("address"));
        assertEquals(35.7570, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(51.4102, result.getDoubleExtra("lon", 0), 1e-9);
        // Handing that result to the fill screen turns its map icon into the check mark.
        shadowOf(fill).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(R.drawable.ic_transaction_ok, shadowOf(((ImageView) fill.findViewById(R.id.imgMap)).getDrawable()).getCreatedFromResId());

        opener.performClick();
        started = StandIn.startedForResult(fill);
        AddressActivity again = StandIn.start(AddressActivity.class, started.intent).get();
        // Leaving the map with back finishes it with whatever result it set; delivered to the fill
        // screen, that result counts as cancelled and toasts.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        shadowOf(fill).receiveResult(started.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("عملیات لغو شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectServiceListsEachGroupAndSetsAndClearsAWage() throws Exception {
        String mobile = StandIn.newMobile();
        Constant.token = StandIn.registerWorkshop(mobile);
        RegisterSelectService select = StandIn.start(RegisterSelectService.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterSelectService.class)).get();
        int[] lists = {R.id.rc_oil_service, R.id.rc_safi_service, R.id.rc_masrafi_service, R.id.rc_charkh_service};
        for (int group = 1; group <= 4; group++) {
            // The expected row count of each group comes from asking the server directly; once the
            // list has that many items, the last category's title must appear as a row.
            JSONArray cats = new JSONArray(StandIn.post("api/fetch/service/cats", Constant.token,
                    "default_service_id", "" + group));
            RecyclerView list = select.findViewById(lists[group - 1]);
            StandIn.waitFor("group " + group, () -> list.getAdapter().getItemCount() == cats.length());
            StandIn.row(list, cats.getJSONObject(cats.length() - 1).getString("title"));
        }

        // Tapping a service tile opens the wage dialog; tapping the same tile once a wage is set
        // removes the wage.
        View tile = StandIn.row(select.findViewById(R.id.rc_safi_service), "فیلتر کابین").findViewById(R.id.linearMain);
        tile.performClick();
        Dialog wage = ShadowDialog.getLatestDialog();
        wage.findViewById(R.id.button_submit_ok).performClick();
        // An empty wage only toasts and keeps the dialog open.
        assertEquals("لطفا میلغ دستمزد را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(wage.isShowing());
        ((EditText) wage.findViewById(R.id.editOjrat)).setText("120000");
        wage.findViewById(R.id.button_submit_ok).performClick();
        assertFalse(wage.isShowing());
        // The JSON text compares exactly: first one row for service 11 at 120000, then an empty
        // array once the wage is cleared.
        StandIn.waitFor("wage stored", () -> wages(mobile).equals("[{\"service_id\":11,\"salary\":120000}]"));
        tile.performClick();
        StandIn.waitFor("wage cleared", () -> wages(mobile).equals("[]"));

        select.findViewById(R.id.linearNext).performClick();
        // Main is started after a background step, so the test waits for the select screen to
        // finish before reading the started intent.
        StandIn.waitFor("Main opened", select::isFinishing);
        Intent main = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void olderTwoStepFlowChecksEachFieldAndRegisters() throws Exception {
        String mobile = StandIn.newMobile();
        CodeActivity code = enterRightCode(mobile);
        // Waits until the code screen has signed up and moved on, so the server user exists before
        // the older flow sends its fields.
        StandIn.waitFor("signed up", () -> shadowOf(code).getNextStartedActivity() != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegisterNationalCodeActivity.class);
        StandIn.start(RegisterNationalCodeActivity.class, open);
        RegisterNationalCodeActivity national = StandIn.start(RegisterNationalCodeActivity.class, open).get();
        // opened a second time, years 1300..1400, 12 months and 31 days are listed once
        assertEquals(101, items(national, R.id.rc_year_birth));
        assertEquals(12, items(national, R.id.rc_month_birth));
        assertEquals(31, items(national, R.id.rc_day_birth));
        assertEquals("لطفا کد ملی را وارد کنید!", nextToast(national));
        type(national, R.id.editNation, "001234567");
        assertEquals("لطفا کد ملی را بصورت صحیح وارد کنید!", nextToast(national));
        type(national, R.id.editNation, "0012345678");
        String more = "لطفا اطلاعات را وارد کنید!";
        assertEquals(more, nextToast(national));
        pick(national, R.id.linearYearAgo, R.id.rc_year_birth, "1360", R.id.txtYear);
        assertEquals(more, nextToast(national));
        // The month is picked by name and reaches the next screen as its number, giving the
        // birthday 1360/6/31.
        pick(national, R.id.linearMinthAgo, R.id.rc_month_birth, "شهریور", R.id.txtMonthBirth);
        assertEquals(more, nextToast(national));
        pick(national, R.id.linearDayAgo, R.id.rc_day_birth, "31", R.id.txtDayBirth);
        assertEquals(more, nextToast(national));
        pick(national, R.id.linearTasisAgo, R.id.rc_year_tasis, "1390", R.id.txtYearTasis);
        assertEquals(more, nextToast(national));
        // Choosing the single option sets the married field, which travels to the next screen as
        // maried 0.
        national.findViewById(R.id.linearMariedAgo).performClick();
        national.findViewById(R.id.linearMojarad).performClick();
        assertEquals("مجرد", text(national, R.id.txtMarried));
        // Every other field is filled by now, so the remaining refusal is the missing national
        // card image.
        assertEquals("لطفا عکس کارت ملی را بارگذاری کنید!", nextToast(national));

        // the camera hands back its thumbnail
        StandIn.app().grantPermissions(Manifest.permission.CAMERA);
        national.findViewById(R.id.linearUploadImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_camera).performClick();
        ShadowActivity.IntentForResult shot = StandIn.startedForResult(national);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        byte[] png = StandIn.png();
        Bitmap thumbnail = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The camera result is delivered by hand, with a bitmap under the data extra as its
        // thumbnail; the screen uploads it and then shows the check mark.
        shadowOf(national).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        waitForCheckMark(national, R.id.imgUpload);

        national.findViewById(R.id.linearNext).performClick();
        RegisterRegionActivity region = StandIn.next(national, RegisterRegionActivity.class);
        assertEquals("1360/6/31", region.getIntent().getStringExtra("birthday"));
        assertEquals("0", region.getIntent().getStringExtra("maried"));
        assertEquals("لطفا آدرس را تکمیل کنید!", nextToast(region));
        type(region, R.id.editAddress, "شیراز، بلوار زند");
        assertEquals("لطفا اطلاعات را تکمیل کنید!", nextToast(region));
        pick(region, R.id.linearProvinceAgo, R.id.rc_province, "فارس", R.id.txtProvince);
        RecyclerView regions = region.findViewById(R.id.rc_region);
        StandIn.waitFor("regions of the province", () -> regions.getAdapter().getItemCount() == 2);
        pick(region, R.id.linaerRegionAgo, R.id.rc_region, "مرودشت", R.id.txtRegion);
        assertEquals("لطفا اطلاعات را تکمیل کنید!", nextToast(region));
        StandIn.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        region.findViewById(R.id.linearAddLocation).performClick();
        ShadowActivity.IntentForResult map = StandIn.startedForResult(region);
        AddressActivity backedOut = StandIn.start(AddressActivity.class, map.intent).get();
        backedOut.getOnBackPressedDispatcher().onBackPressed();
        // Backing out of the map with no result intent makes the region screen toast its address
        // error rather than take a point.
        shadowOf(region).receiveResult(map.intent, shadowOf(backedOut).getResultCode(), null);
        assertEquals("خطا در پیدا کردن آدرس", ShadowToast.getTextOfLatestToast());
        region.findViewById(R.id.linearAddLocation).performClick();
        StandIn.pickOnMap(region, 29.6100, 52.5400);

        region.findViewById(R.id.linearNext).performClick();
        StandIn.nextWhenStarted(region, RegisterSelectService.class);
        JSONObject user = StandIn.state(mobile).getJSONObject("user");
        assertEquals("1390", user.getString("established_year"));
        assertEquals("3", user.getString("province_id"));
        assertEquals("7", user.getString("region_id"));
        assertEquals("شیراز، بلوار زند", user.getString("address"));
        assertEquals(29.61, Double.parseDouble(user.getString("lat")), 1e-9);
        assertEquals(52.54, Double.parseDouble(user.getString("lng")), 1e-9);
        // The stored file path must be the one the national screen passed to the region screen in
        // its intent.
        assertEquals(region.getIntent().getStringExtra("file_nation_identity"), user.getString("file_nation_identity"));
        assertTrue(user.getString("file_nation_identity").startsWith("files/"));
        assertFalse(StandIn.get(user.getString("file_nation_identity")).isEmpty());
        assertEquals(mobile, new SharePref(RuntimeEnvironment.getApplication()).getMobile());
    }

    private static RegisterActivity registerFromLauncher() {
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        WelcomeActivity welcome = StandIn.next(splash, WelcomeActivity.class);
        welcome.findViewById(R.id.linearRegister).performClick();
        return StandIn.next(welcome, RegisterActivity.class);
    }

    private static CodeActivity codeFromLauncher(String mobile) {
        RegisterActivity register = registerFromLauncher();
        next(register, "حسن", "کریمی", mobile, "0012345678");
        return StandIn.nextWhenStarted(register, CodeActivity.class);
    }

    private static CodeActivity enterRightCode(String mobile) throws Exception {
        CodeActivity code = codeFromLauncher(mobile);
        type(code, R.id.editCode, StandIn.lastCode(mobile));
        code.findViewById(R.id.linearNext).performClick();
        return code;
    }

    /** Fills name, family, mobile and national code and presses Next. */
    private static void next(RegisterActivity register, String... form) {
        // Clearing toasts first lets callers tell whether this press showed one: a null latest
        // toast means it showed none.
        ShadowToast.reset();
        // form supplies the four texts in this order: name, family, mobile, national code; a
        // shorter form would throw.
        int[] ids = {R.id.editName, R.id.editFamily, R.id.editNumber, R.id.editNation};
        for (int i = 0; i < ids.length; i++) {
            type(register, ids[i], form[i]);
        }
        register.findViewById(R.id.linearNext).performClick();
    }

    /** Presses Next, which must not go on, and returns the toast it showed. */
    private static String nextToast(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.linearNext).performClick();
        // Fails the test if the press opened a screen, so the returned toast is always a refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a picker list, taps the row with the text, which the field then shows. */
    private static void pick(Activity activity, int opener, int list, String text, int field) {
        // The opener shows the list, the row whose text matches is tapped, and the field must then
        // show that same text.
        activity.findViewById(opener).performClick();
        StandIn.row(activity.findViewById(list), text).performClick();
        assertEquals(text, text(activity, field));
    }

    private static int items(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static String wages(String mobile) {
        try {
            JSONArray out = new JSONArray();
            // Only service_id and salary of each stored row are kept, so other fields the server
            // stores do not break the exact string comparison.
            JSONArray stored = StandIn.state(mobile).getJSONArray("salaries");
            for (int i = 0; i < stored.length(); i++) {
                out.put(new JSONObject().put("service_id", stored.getJSONObject(i).getInt("service_id"))
                        .put("salary", stored.getJSONObject(i).getInt("salary")));
            }
            return out.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped so that wages can be called inside a waitFor lambda.
            throw new RuntimeException(e);
        }
    }

    private static void waitForCheckMark(Activity activity, int imageId) {
        ImageView image = activity.findViewById(imageId);
        // Waits until the image's drawable was created from ic_transaction_ok, the mark the
        // screens set once an upload is done.
        StandIn.waitFor("upload done", () -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_transaction_ok);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
