/*
 * Exercises MainActivity as reached from SplashActivity with a saved login, for workshops
 * registered through StandIn. It covers the header fields and the one-time guide, plus the bank,
 * documents, inactive-account and update dialogs. It also covers catalogue filtering, wage entry,
 * adding products, submissions during a network outage and the bottom bar. signIn is the shared
 * entry point: it waits until both loading tasks have finished, so every test starts with the
 * catalogue loaded. Dialogs are located among Robolectric's shown dialogs by a view id they
 * contain, and list titles are read only after a forced layout pass. The @After hook clears the
 * static socket between tests.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.service.MainService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Guid.GuideOverlayView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The main screen, reached from the launcher with a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void dropSocket() {
        // MainActivity connects MainService's static socket; the next test starts its own.
        if (MainService.mSocket != null) {
            // Disconnects first, then clears the field so the next test's MainActivity finds no
            // socket from this one.
            MainService.disconnectSocket();
            MainService.mSocket = null;
        }
    }

    @Test
    public void headerGuideOnceAndBankDialog() throws Exception {
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        // Sets the user's star to 4 through the test endpoint before signing in, so the header is
        // expected to show it.
        StandIn.post("test/user", null, "mobile", mobile, "star", "4");
        MainActivity main = signIn(mobile, token);

        // txtName and txtTitle are checked against the values shown after sign-in, and txtStar
        // against the 4 set above.
        assertEquals("حسن کریمی", text(main, R.id.txtName));
        assertEquals("تعمیرگاه کریمی", text(main, R.id.txtTitle));
        assertEquals("4", text(main, R.id.txtStar));
        // This account shows the bank dialog but neither the documents dialog nor the
        // inactive-account dialog.
        assertNotNull("bank dialog", dialogWith(R.id.editShaba));
        assertNull("documents are stored", dialogWith(R.id.linearUploadKasb));
        assertNull("account is active", inactiveDialog());

        List<String> titles = new ArrayList<>();
        // Idles one second first so the guide has time to attach its first overlay.
        idleFor(1000);
        // Reads each overlay's title and dismisses it, idling 500 ms between steps; the cap of 10
        // ends the loop if overlays keep appearing.
        for (GuideOverlayView overlay; (overlay = overlay(main)) != null && titles.size() < 10; idleFor(500)) {
            titles.add(((TextView) overlay.findViewById(R.id.guide_title)).getText().toString());
            overlay.findViewById(R.id.btn_dismiss).performClick();
        }
        // A target not laid out yet is re-queued at the end (GuideSequenceController), so only
        // the set of steps is fixed.
        assertEquals(new HashSet<>(Arrays.asList("پروفایل", "وضعیت اتو سرویس", "ثبت اجرت خدمات", "خدمات تعویض روغن",
                "خدمات فیلتر و صافی", "خدمات چرخ و لاستیک", "سایر خدمات")), new HashSet<>(titles));
        // Seven titles collected, and the set check gives seven distinct ones, so no step was
        // shown twice.
        assertEquals(7, titles.size());

        // A second sign-in for the same workshop, idled two seconds, must show no overlay.
        MainActivity again = signIn(mobile, token);
        idleFor(2000);
        assertNull("guide shown once", overlay(again));
    }

    @Test
    public void missingDocumentsAndInactiveAccount() throws Exception {
        String mobile = StandIn.newMobile();
        String token = signUpWithoutDocuments(mobile);
        // Setting active to 0 before sign-in makes the account inactive.
        StandIn.post("test/user", null, "mobile", mobile, "active", "0");
        MainActivity main = signIn(mobile, token);

        // After the short registration the title shows the placeholder text.
        assertEquals("نام تعمیرگاه شما", text(main, R.id.txtTitle));
        assertNotNull("documents dialog", dialogWith(R.id.linearUploadKasb));
        Dialog inactive = inactiveDialog();
        assertNotNull("inactive dialog", inactive);
        // The dialog can't be cancelled, and its OK finishes the activity, so an inactive account
        // can't stay on the screen.
        assertFalse(shadowOf(inactive).isCancelable());
        inactive.findViewById(R.id.button_submit_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        // The finally block sets the server version back to 1 with its default description, so
        // later tests see no update.
        try {
            // Version 2, not forced: the dialog shows the description, and OK opens the download
            // link while the activity stays open.
            StandIn.post("test/version", null, "version", "2", "force", "0", "description", "نسخه ۲");
            MainActivity main = signIn(mobile, token);
            StandIn.waitFor("update dialog", () -> dialogWith(R.id.txtDesc) != null);
            Dialog update = dialogWith(R.id.txtDesc);
            assertEquals("نسخه ۲", ((TextView) update.findViewById(R.id.txtDesc)).getText().toString());
            update.findViewById(R.id.button_submit_ok).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/telvovio-service.apk", browser.getDataString());
            assertFalse(update.isShowing());
            assertFalse(main.isFinishing());

            // Version 3, forced: the dialog can't be cancelled, and its cancel button finishes the
            // activity.
            StandIn.post("test/version", null, "version", "3", "force", "1");
            main = signIn(mobile, token);
            StandIn.waitFor("forced update dialog", () -> dialogWith(R.id.txtDesc) != null);
            update = dialogWith(R.id.txtDesc);
            assertFalse(shadowOf(update).isCancelable());
            update.findViewById(R.id.button_submit_cancel).performClick();
            assertTrue(main.isFinishing());
        } finally {
            StandIn.post("test/version", null, "version", "1", "force", "0", "description", "نسخه جدید برنامه");
        }
    }

    @Test
    public void catalogueFiltersByGroupCategoryAndName() throws Exception {
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        StringBuilder all = new StringBuilder();
        // Seeds products 1 to 10 at price 1000 each; the comma is skipped only before the first
        // object.
        for (int product = 1; product <= 10; product++) {
            all.append(product == 1 ? "" : ",").append("{\"service_product_id\":").append(product).append(",\"price\":1000,\"count\":1}");
        }
        StandIn.putJson("api/choose/service", token, "{\"services\":[" + all + "]}");
        MainActivity main = signIn(mobile, token);

        // Each group button, the section it shows, then that section's tiles.
        int[][] groups = {
                {R.id.linearCharkhSmall, R.id.linearCarchSelect, R.id.linearCBalanc, R.id.linearCGhal, R.id.linearCLent,
                        R.id.linearCPanchar, R.id.linearCLastic, R.id.linearCMLastic, R.id.linearCToiib, R.id.linearCRing},
                {R.id.linearRoghanSamll, R.id.linearRoghanSelect, R.id.linearRGir, R.id.linearRHidrolik, R.id.linearRTormoz, R.id.linearRMotor},
                {R.id.linearSafiSamll, R.id.linearFilterSelect, R.id.linearFKabin, R.id.linearFRoughan, R.id.linearFHava, R.id.linearFSafi},
                {R.id.linearMasrafiSamll, R.id.linearOtherSelect, R.id.linearOkhoshbo, R.id.linearOYakh, R.id.linearOMokamel,
                        R.id.linearOTigheh, R.id.linearOMaie, R.id.linearOGiris}};
        // The seed's products by the tile of their category; the other tiles' categories are empty.
        Map<Integer, List<String>> shown = new HashMap<>();
        shown.put(R.id.linearRMotor, Arrays.asList("روغن موتور بهران 4 لیتری", "روغن موتور اسپیدی 4 لیتری"));
        shown.put(R.id.linearRTormoz, Arrays.asList("روغن ترمز DOT4"));
        shown.put(R.id.linearFRoughan, Arrays.asList("فیلتر روغن پژو"));
        shown.put(R.id.linearFHava, Arrays.asList("فیلتر هوا پراید"));
        shown.put(R.id.linearFKabin, Arrays.asList("فیلتر کابین سمند"));
        shown.put(R.id.linearOYakh, Arrays.asList("ضدیخ 4 لیتری"));
        shown.put(R.id.linearOMaie, Arrays.asList("مایع شیشه شوی"));
        shown.put(R.id.linearCLastic, Arrays.asList("لاستیک 185/65R15"));
        shown.put(R.id.linearCLent, Arrays.asList("لنت ترمز جلو پژو"));
        // For each group, taps its button and checks that only its section is visible. It then
        // taps each tile and compares the list with the expected titles; a tile with no entry in
        // shown expects the empty panel and an empty list.
        for (int[] group : groups) {
            main.findViewById(group[0]).performClick();
            for (int[] other : groups) {
                // other == group compares array identity, so it is true only for the group just
                // tapped.
                assertEquals(other == group, main.findViewById(other[1]).getVisibility() == View.VISIBLE);
            }
            for (int i = 2; i < group.length; i++) {
                main.findViewById(group[i]).performClick();
                List<String> expected = shown.getOrDefault(group[i], new ArrayList<>());
                // The tile's resource name labels each assertion, so a failure names the tile it
                // came from.
                String tile = main.getResources().getResourceEntryName(group[i]);
                assertEquals(tile, expected.isEmpty(), main.findViewById(R.id.linearNothig).getVisibility() == View.VISIBLE);
                assertEquals(tile, !expected.isEmpty(), main.findViewById(R.id.linearKala).getVisibility() == View.VISIBLE);
                // Products of every category show in the same rc_roghan_list list.
                assertEquals(tile, expected, rows(main.findViewById(R.id.rc_roghan_list)));
            }
        }

        main.findViewById(R.id.linearRMotor).performClick();
        RecyclerView list = main.findViewById(R.id.rc_roghan_list);
        // Called only for its layout pass, so the first row exists before it is tapped.
        rows(list);
        list.getChildAt(0).findViewById(R.id.imgOkFaild).performClick();  // marks the first product unavailable
        ((EditText) main.findViewById(R.id.txtSerach)).setText("اسپیدی");
        assertEquals(Arrays.asList("روغن موتور اسپیدی 4 لیتری"), rows(list));
        assertTrue("a reused row starts available", list.getChildAt(0).findViewById(R.id.editPrice).isEnabled());
        ((EditText) main.findViewById(R.id.txtSerach)).setText("");
        // Clearing the search brings back both motor oils in their original order.
        assertEquals(shown.get(R.id.linearRMotor), rows(main.findViewById(R.id.rc_roghan_list)));
    }

    @Test
    public void longPressSetsTheWage() throws Exception {
        String mobile = StandIn.newMobile();
        MainActivity main = signIn(mobile, StandIn.registerWorkshop(mobile));
        // The balancing tile's label is not white before any wage is set, and is expected to turn
        // white once the wage is stored.
        TextView label = main.findViewById(R.id.txtCBalanc);
        int white = ContextCompat.getColor(main, R.color.white);
        assertFalse(label.getCurrentTextColor() == white);

        // performLongClick returns true only if a long-click listener handled it, and here that
        // opens the wage dialog.
        assertTrue(main.findViewById(R.id.linearCBalanc).performLongClick());
        Dialog wage = dialogWith(R.id.editOjrat);
        // An empty wage is refused with a toast, and the dialog stays open.
        wage.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا میلغ دستمزد را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(wage.isShowing());

        ((EditText) wage.findViewById(R.id.editOjrat)).setText("250000");
        wage.findViewById(R.id.button_submit_ok).performClick();
        assertFalse(wage.isShowing());
        StandIn.waitFor("tiles repainted", () -> label.getCurrentTextColor() == white);
        JSONArray salaries = StandIn.state(mobile).getJSONArray("salaries");
        assertEquals(1, salaries.length());
        // One salary row is stored, for service_id 20 at 250000.
        assertEquals(20, salaries.getJSONObject(0).getInt("service_id"));
        assertEquals(250000, salaries.getJSONObject(0).getInt("salary"));
    }

    @Test
    public void addProductFromGroupListAndByName() throws Exception {
        String mobile = StandIn.newMobile();
        MainActivity main = signIn(mobile, StandIn.registerWorkshop(mobile));
        // Selects the filter group and the air-filter tile before adding; the last assertion
        // relies on this tile still being selected.
        main.findViewById(R.id.linearSafiSamll).performClick();
        main.findViewById(R.id.linearFHava).performClick();

        // First attempt: a price without a product is refused.
        main.findViewById(R.id.imgAddService).performClick();
        Dialog none = dialogWith(R.id.editprice);
        ((EditText) none.findViewById(R.id.editprice)).setText("99000");
        none.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا محصول را انتخاب کنید...", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.imgAddService).performClick();
        Dialog add = dialogWith(R.id.editprice);
        add.findViewById(R.id.linearSafi).performClick();
        RecyclerView list = add.findViewById(R.id.rc_list_product);
        // The filter group lists three products; the second, the air filter, fills the name box
        // when tapped.
        StandIn.waitFor("group products", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, add.findViewById(R.id.linear_list_product).getVisibility());
        assertEquals(Arrays.asList("فیلتر روغن پژو", "فیلتر هوا پراید", "فیلتر کابین سمند"), rows(list));
        list.getChildAt(1).performClick();
        assertEquals("فیلتر هوا پراید", ((EditText) add.findViewById(R.id.editNameSerach)).getText().toString());
        // A product without a price is refused.
        add.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا قیمت را وارد کنید...", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.imgAddService).performClick();
        Dialog add2 = dialogWith(R.id.editprice);
        add2.findViewById(R.id.linearSafi).performClick();
        // A search with an empty name is refused with a toast.
        add2.findViewById(R.id.imgSearchKala).performClick();
        assertEquals("لطفا متن مورد جستجو را بنویسید", ShadowToast.getTextOfLatestToast());
        ((EditText) add2.findViewById(R.id.editNameSerach)).setText("هوا");
        add2.findViewById(R.id.imgSearchKala).performClick();
        RecyclerView found = add2.findViewById(R.id.rc_list_product_title);
        StandIn.waitFor("name search", () -> found.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("فیلتر هوا پراید"), rows(found));
        found.getChildAt(0).performClick();
        ((EditText) add2.findViewById(R.id.editprice)).setText("130000");
        add2.findViewById(R.id.button_submit_ok).performClick();
        StandIn.waitFor("added", () -> "با موفقیت اضافه شد.".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray ssdp = StandIn.state(mobile).getJSONArray("ssdp");
        assertEquals(1, ssdp.length());
        // Product 5 is the air filter picked through the name search, stored at 130000.
        assertEquals(5, ssdp.getJSONObject(0).getInt("product_id"));
        assertEquals(130000, ssdp.getJSONObject(0).getInt("price"));
        // Adding starts the catalogue task again; the list is read only after it finishes.
        StandIn.waitFor("catalogue reloaded", () -> main.loadServiceDefaultMe.getStatus() == AsyncTask.Status.FINISHED);
        // the tile selected before adding shows the added product without a tap
        assertEquals(Arrays.asList("فیلتر هوا پراید"), rows(main.findViewById(R.id.rc_roghan_list)));
    }

    @Test
    public void bankDialogStoresCardAndSheba() throws Exception {
        String mobile = StandIn.newMobile();
        signIn(mobile, StandIn.registerWorkshop(mobile));
        Dialog bank = dialogWith(R.id.editShaba);
        // Checks run card boxes first, then sheba: with the sheba filled, emptying one card box
        // brings back the card error.
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا شماره کارت را وارد کنید", ShadowToast.getTextOfLatestToast());
        int[] boxes = {R.id.editNum1, R.id.editNum2, R.id.editNum3, R.id.editNum4};
        for (int i = 0; i < 4; i++) {
            ((EditText) bank.findViewById(boxes[i])).setText("603" + i);
        }
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا شماره شبا را وارد کنید", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(boxes[2])).setText("");
        ((EditText) bank.findViewById(R.id.editShaba)).setText("IR120170000000123456789012");
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا شماره کارت را وارد کنید", ShadowToast.getTextOfLatestToast());
        ((EditText) bank.findViewById(boxes[2])).setText("6032");
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertFalse(bank.isShowing());

        StandIn.waitFor("stored", () -> "با موفقیت تغییر پیدا کرد".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = StandIn.state(mobile).getJSONObject("user");
        // The four boxes 6030, 6031, 6032 and 6033 are joined into one 16-digit number stored as
        // card_umber.
        assertEquals("6030603160326033", user.getString("card_umber"));
        assertEquals("IR120170000000123456789012", user.getString("shaba_number"));
    }

    @Test
    public void documentsDialogUploadsBothImages() throws Exception {
        String mobile = StandIn.newMobile();
        String token = signUpWithoutDocuments(mobile);
        // Storage permissions are granted before sign-in, so they are in place when the document
        // slots are tapped.
        StandIn.app().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn(mobile, token);
        Dialog documents = dialogWith(R.id.linearUploadKasb);

        // Submitting with no file, and again with only the licence, is refused both times with the
        // same toast.
        documents.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا مدارک را بارگذاری کنید...", ShadowToast.getTextOfLatestToast());
        pick(main, documents, R.id.linearUploadKasb, "kasb.png");
        // After the pick, the returned path lands in selectedKasbPath; it is later compared with
        // the stored user field.
        StandIn.waitFor("licence uploaded", () -> !main.selectedKasbPath.isEmpty());
        documents.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا مدارک را بارگذاری کنید...", ShadowToast.getTextOfLatestToast());
        pick(main, documents, R.id.linearUploadSoe, "card.png");
        StandIn.waitFor("card uploaded", () -> !main.selectedSoePath.isEmpty());

        documents.findViewById(R.id.button_submit_ok).performClick();
        assertFalse(documents.isShowing());
        StandIn.waitFor("stored", () -> "با موفقیت تغییر پیدا کرد".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = StandIn.state(mobile).getJSONObject("user");
        assertEquals(main.selectedKasbPath, user.getString("file_parvane_kasb"));
        assertEquals(main.selectedSoePath, user.getString("file_nation_identity"));
        // The stored file, fetched back, starts with the PNG signature; its first byte is not
        // valid text and reads as the replacement character.
        assertTrue(StandIn.get(user.getString("file_parvane_kasb")).startsWith("\uFFFDPNG"));
    }

    @Test
    public void submissionsTheServerNeverGotSaySo() throws Exception {
        String mobile = StandIn.newMobile();
        String token = signUpWithoutDocuments(mobile);
        StandIn.app().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = signIn(mobile, token);
        Dialog documents = dialogWith(R.id.linearUploadKasb);
        // picked back to back: each upload fills the slot it was picked for
        pick(main, documents, R.id.linearUploadKasb, "kasb.png");
        pick(main, documents, R.id.linearUploadSoe, "card.png");
        StandIn.waitFor("both uploaded", () -> !main.selectedKasbPath.isEmpty() && !main.selectedSoePath.isEmpty());
        Dialog bank = dialogWith(R.id.editShaba);
        // The same four digits go into every box so that the card check passes.
        for (int box : new int[]{R.id.editNum1, R.id.editNum2, R.id.editNum3, R.id.editNum4}) {
            ((EditText) bank.findViewById(box)).setText("6037");
        }
        ((EditText) bank.findViewById(R.id.editShaba)).setText("IR120170000000123456789012");
        main.findViewById(R.id.imgAddService).performClick();
        Dialog add = dialogWith(R.id.editprice);
        add.findViewById(R.id.linearSafi).performClick();
        RecyclerView list = add.findViewById(R.id.rc_list_product);
        StandIn.waitFor("group products", () -> list.getAdapter().getItemCount() == 3);
        // Called for its layout pass, so the second row exists to be tapped.
        rows(list);
        list.getChildAt(1).performClick();
        ((EditText) add.findViewById(R.id.editprice)).setText("130000");

        // the network goes down: each submission says it failed
        StandIn.unreachable(documents.findViewById(R.id.button_submit_ok)::performClick, "documents sent",
                () -> main.loadImageKasbSet.getStatus() == AsyncTask.Status.FINISHED);
        // The toast is read only after the documents task has reached FINISHED.
        assertEquals("خطا در تغییر مشخصات", ShadowToast.getTextOfLatestToast());
        StandIn.unreachable(bank.findViewById(R.id.button_submit_ok)::performClick, "bank sent",
                () -> main.loadServiceShabaSet.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("خطا در تغییر مشخصات", ShadowToast.getTextOfLatestToast());
        StandIn.unreachable(add.findViewById(R.id.button_submit_ok)::performClick, "product sent",
                () -> main.loadRegisterService.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("عملیات ثبت با شکست مواجه شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarOpensTheOtherScreens() throws Exception {
        String mobile = StandIn.newMobile();
        MainActivity main = signIn(mobile, StandIn.registerWorkshop(mobile));
        main.findViewById(R.id.linearProfile).performClick();
        StandIn.next(main, ProfileActivity.class);
        main.findViewById(R.id.linearTrans).performClick();
        StandIn.next(main, TransactionActivity.class);
        main.findViewById(R.id.linearWallet).performClick();
        StandIn.next(main, WalletActivity.class);
        main.findViewById(R.id.linearNotif).performClick();
        StandIn.next(main, NotifActivity.class);
    }

    /** Signs in from the launcher with a saved login and waits for the catalogue and wages to load. */
    /** Signs a workshop up by the short register API, so it has no documents yet; returns its token. */
    private static String signUpWithoutDocuments(String mobile) throws Exception {
        // Registers through register/code with a name, national code and rule, then confirms with
        // the last code sent to that mobile; the token comes from the confirmation's JSON.
        StandIn.put("register/code", null, "firstname", "رضا", "lastname", "نوری", "mobile", mobile,
                "rule", "1", "national_code", "0012345678");
        return new JSONObject(StandIn.post("register/check/code", null, "mobile", mobile,
                "code", StandIn.lastCode(mobile))).getString("token");
    }

    /**
     * Saves the login and launches SplashActivity as the launcher would. Once the splash finishes,
     * it follows to the MainActivity it started and waits for both loading tasks to finish.
     */
    private static MainActivity signIn(String mobile, String token) throws Exception {
        StandIn.saveLogin(mobile, token);
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        StandIn.waitFor("profile loaded", splash::isFinishing);
        MainActivity main = StandIn.next(splash, MainActivity.class);
        StandIn.waitFor("catalogue loaded", () -> main.loadServiceDefaultMe.getStatus() == AsyncTask.Status.FINISHED
                && main.loadMyServiceCat.getStatus() == AsyncTask.Status.FINISHED);
        return main;
    }

    /** Taps a document slot and hands back a small PNG from the picker. */
    private static void pick(Activity main, Dialog dialog, int slot, String name) throws Exception {
        // Writes a real 4x4 RGB PNG into the cache dir, so the picker result points at an existing
        // file.
        File png = new File(main.getCacheDir(), name);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        dialog.findViewById(slot).performClick();
        // The slot click starts a chooser for a result; the test answers it with RESULT_OK and a
        // file Uri, as a picker would.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first showing dialog that contains the id, or null; isShowing skips dialogs
     * already dismissed.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The inactive-account dialog: its only button is OK. */
    private static Dialog inactiveDialog() {
        // Tells the inactive-account dialog apart from other dialogs with an OK button by its lack
        // of a cancel button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.button_submit_ok) != null
                    && dialog.findViewById(R.id.button_submit_cancel) == null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Only the decor view's direct children are searched for the guide overlay.
     */
    private static GuideOverlayView overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideOverlayView) {
                return (GuideOverlayView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The titles a list shows, after a layout pass. */
    private static List<String> rows(RecyclerView list) {
        // Runs pending main-looper work, then measures at 1000 px wide and up to 10000 px high, so
        // the rows are laid out before their titles are read.
        idleFor(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return rows;
    }

    /**
     * Advances the main looper's clock, running the tasks that fall due within the period.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
