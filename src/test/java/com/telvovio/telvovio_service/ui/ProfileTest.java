/*
 * Drives the profile screen in Robolectric against the account data that StandIn holds. Each test
 * signs up a fresh workshop, may seed extra data through StandIn.post or put, and opens
 * ProfileActivity from Main with openProfile. It then clicks views and dialog buttons and checks
 * two things: the screen, and the stored user and gallery JSON that user() and gallery() read back
 * by the current mobile. Results that arrive later are awaited with StandIn.waitFor, polling
 * predicates such as toast, pictures and drawn. The toast helper only sees the latest toast, so
 * ShadowToast.reset is called before the same text is expected a second time.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.SharePref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile screen, reached from Main's bottom bar after signing in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEGs: the app re-encodes picked pictures before upload
public class ProfileTest {

    /** The images host LoadLoginLocal puts before stored file names. */
    private static final String IMAGES = "https://images.service-app.example/";

    /**
     * Number and login token of the workshop the running test signed up. user() and gallery() look
     * up state by mobile, so a test that changes the account's number must reassign mobile before
     * reading it back.
     */
    private String mobile, token;

    /**
     * Every test starts here, so each one works on its own new account and sees none of another
     * test's avatar, gallery or bank data.
     */
    private void signUp() throws Exception {
        mobile = StandIn.newMobile();
        token = StandIn.registerWorkshop(mobile);
    }

    /** Starts the launcher with the saved login and opens Profile from Main's bottom bar. */
    private ProfileActivity openProfile() throws Exception {
        // These static fields of ProfileActivity are not cleared by starting a new activity.
        // Resetting them first makes the screen open out of edit mode, with no camera URI pending.
        ProfileActivity.edit = false;
        ProfileActivity.profile = false;
        ProfileActivity.photoURI = null;
        // Main is started with the saved number and token. The click on the bottom bar starts the
        // profile screen, and next returns that started ProfileActivity.
        MainActivity main = StandIn.mainScreen(mobile, token);
        main.findViewById(R.id.linearProfile).performClick();
        return StandIn.next(main, ProfileActivity.class);
    }

    /**
     * Checked exceptions from the JSON lookup are rethrown unchecked, so user() can be called
     * inside waitFor lambdas and runs again on each poll.
     */
    private JSONObject user() {
        try {
            return StandIn.state(mobile).getJSONObject("user");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like user(), this wraps failures unchecked so it fits in waitFor predicates. The array is
     * read fresh on each call, so its length tracks uploads and removals.
     */
    private JSONArray gallery() {
        try {
            return StandIn.state(mobile).getJSONArray("gallery");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares against the most recent toast only; any toast shown earlier is ignored.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The gallery's tiles as laid out on screen. */
    private static List<View> tiles(ProfileActivity profile) {
        // A RecyclerView creates its child tiles only when it is laid out. It is measured at 1080
        // px wide with an unspecified height, so no tile is left out for lying below a screen
        // edge.
        RecyclerView list = profile.findViewById(R.id.rc_image_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> tiles = new ArrayList<>();
        // After layout the children appear in adapter order, so index 0 is the first gallery item.
        for (int i = 0; i < list.getChildCount(); i++) {
            tiles.add(list.getChildAt(i));
        }
        return tiles;
    }

    /** The gallery shows n pictures: the list reloaded after an add is on screen. */
    private static boolean pictures(ProfileActivity profile, int n) {
        // The add tile adds 0 and every other tile adds 1. For example, in edit mode after one
        // upload the tiles are [picture, add], which gives shown = 1.
        int shown = 0;
        for (View tile : tiles(profile)) {
            shown += tile.findViewById(R.id.linearAddImage).getVisibility() == View.VISIBLE ? 0 : 1;
        }
        return shown == n;
    }

    /**
     * The image view shows the stand-in's copy of StandIn.png(), drawn by Picasso over its
     * placeholder: 4 px wide, as the app halves a picked picture before it uploads it. Picasso hands its results over in batches 200 ms apart on its own thread, so the
     * (paused) clock is moved on while waiting.
     */
    private static boolean drawn(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        Drawable picture = ((ImageView) view).getDrawable();
        // The placeholder is not a RoundedDrawable with a 4 px source bitmap, so the check stays
        // false until the decoded upload replaces it.
        return picture instanceof RoundedDrawable && ((RoundedDrawable) picture).getSourceBitmap().getWidth() == 4;
    }

    /**
     * Returns the add area itself, because that view takes the click. Outside edit mode no tile
     * shows it, and the AssertionError ends the test.
     */
    private static View addTile(ProfileActivity profile) {
        for (View tile : tiles(profile)) {
            if (tile.findViewById(R.id.linearAddImage).getVisibility() == View.VISIBLE) {
                return tile.findViewById(R.id.linearAddImage);
            }
        }
        throw new AssertionError("no add tile");
    }

    @Test
    public void showsTheProfileAndStoresTheEdit() throws Exception {
        signUp();
        // The avatar and one gallery item are stored before the screen opens, so onCreate receives
        // them in its first load.
        StandIn.post("api/change/avatar", token, "file_url", "files/avatar.png");
        StandIn.put("api/bio/image/add", token, "file_url", "files/shop.png", "title", "title", "description", "d");
        // Sets the rating that txtStar must show.
        StandIn.post("test/user", null, "mobile", mobile, "star", "4");
        ProfileActivity profile = openProfile();

        // Name, title and address are the values registerWorkshop stored for the new account.
        assertEquals("حسن کریمی", text(profile, R.id.txtName));
        assertEquals("تعمیرگاه کریمی", text(profile, R.id.txtTitle));
        assertEquals("تهران، خیابان آزادی", text(profile, R.id.txtAddress));
        assertEquals("4", text(profile, R.id.txtStar));
        assertEquals(mobile, text(profile, R.id.editNumber));
        // what onCreate gives Picasso for imgUser
        assertEquals(IMAGES + "files/avatar.png", Constant.itemUser.getAvatar());
        // Outside edit mode no add tile is shown, so one stored picture gives exactly one tile.
        List<View> tiles = tiles(profile);
        assertEquals(1, tiles.size());
        assertEquals(View.VISIBLE, tiles.get(0).findViewById(R.id.imgGallery).getVisibility());
        assertEquals(IMAGES + "files/shop.png", Constant.itemUser.getArrayList().get(0).getImage());

        // The first click on linearEditAll switches the screen to edit mode. The second click,
        // further down, applies the edits.
        profile.findViewById(R.id.linearEditAll).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editTitle).getVisibility());
        ((TextView) profile.findViewById(R.id.editTitle)).setText("تعمیرگاه نو");
        String newMobile = StandIn.newMobile();
        ((TextView) profile.findViewById(R.id.editNumber)).setText(newMobile);
        // With the location permission granted, the linearLtLng click opens the map picker. The
        // refusal test shows that no activity starts without it.
        StandIn.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        profile.findViewById(R.id.linearLtLng).performClick();
        // The address pickOnMap returns is the one the screen must now show.
        String address = StandIn.pickOnMap(profile, 35.7575, 51.41);
        assertEquals(address, text(profile, R.id.txtAddress));

        // This second click copies the edited title onto the screen and opens the confirmation
        // dialog. Only the dialog's OK button sends the change.
        profile.findViewById(R.id.linearEditAll).performClick();
        assertEquals("تعمیرگاه نو", text(profile, R.id.txtTitle));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_ok).performClick();
        // Saving a new mobile number ends the session: the screen finishes into Welcome, the saved
        // token becomes empty and Constant.isLogged is false.
        StandIn.waitFor("back to Welcome", profile::isFinishing);
        StandIn.next(profile, WelcomeActivity.class);
        assertEquals("", new SharePref(profile).getToken());
        assertFalse(Constant.isLogged);

        // The account is now stored under the new number, so the lookups in user() must use it.
        mobile = newMobile;
        JSONObject user = user();
        assertEquals("تعمیرگاه نو", user.getString("name"));
        assertEquals(address, user.getString("address"));
        assertEquals("35.7575", user.getString("lat"));
        assertEquals("51.41", user.getString("lng"));
        // The first name is not touched by the edit; only name, address, lat and lng change.
        assertEquals("حسن", user.getString("firstname"));
    }

    @Test
    public void avatarFromTheGalleryAndTheCameraIsStoredAndReloaded() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();
        // Granted up front so that the camera choice later in the test can take a photo.
        StandIn.app().grantPermissions(Manifest.permission.CAMERA);

        // relImage opens the dialog that offers the gallery and camera sources for the avatar.
        profile.findViewById(R.id.relImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_galley).performClick();
        StandIn.pickImage(profile);
        // All three conditions must hold together: the toast, a stored avatar path under files/,
        // and Constant.itemUser reloaded with the images host put before that path.
        StandIn.waitFor("avatar from the gallery reloaded", () -> toast("عکس پروفایل تغییر کرد")
                && user().optString("avatar").startsWith("files/")
                && Constant.itemUser.getAvatar().equals(IMAGES + user().optString("avatar")));
        String fromGallery = user().getString("avatar");
        StandIn.waitFor("new avatar drawn on the profile", () -> drawn(profile.findViewById(R.id.imgUser)));
        // A freshly started Main must draw the same new avatar, which shows the upload reached
        // stored state and not only this screen.
        MainActivity main = StandIn.mainScreen(mobile, token);
        StandIn.waitFor("new avatar drawn on the main screen", () -> drawn(main.findViewById(R.id.imgUser)));

        // The same toast text is expected again, so the old toast is cleared to stop it satisfying
        // the next wait.
        ShadowToast.reset();
        profile.findViewById(R.id.relImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_camera).performClick();
        StandIn.takePhoto(profile);
        // The avatar path must differ from the gallery upload, which proves the camera photo
        // replaced it.
        StandIn.waitFor("avatar from the camera reloaded", () -> toast("عکس پروفایل تغییر کرد")
                && !user().optString("avatar").equals(fromGallery)
                && Constant.itemUser.getAvatar().equals(IMAGES + user().optString("avatar")));
        assertTrue(user().getString("avatar").startsWith("files/"));
        // Avatar uploads never add entries to the gallery.
        assertEquals(0, gallery().length());
    }

    @Test
    public void galleryAddsFromTheAddTileAndTheMinusRemoves() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();
        StandIn.app().grantPermissions(Manifest.permission.CAMERA);
        // Kept to prove that gallery uploads leave the avatar alone.
        String avatar = user().getString("avatar");

        // Edit mode makes the add tile appear after any pictures.
        profile.findViewById(R.id.linearEditAll).performClick();
        addTile(profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_galley).performClick();
        StandIn.pickImage(profile);
        // Waits for both the stored entry and the reloaded list on screen, because each one
        // arrives separately.
        StandIn.waitFor("picked image added and reloaded", () -> gallery().length() == 1 && pictures(profile, 1));

        // still editing: the reloaded gallery keeps its add tile
        addTile(profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_camera).performClick();
        Uri photo = StandIn.takePhoto(profile);
        // The camera result is written to the URI held in the static photoURI, so it must be the
        // one the test's photo used.
        assertEquals(photo, ProfileActivity.photoURI);
        StandIn.waitFor("photo added and reloaded", () -> toast("اضافه شد...") && gallery().length() == 2
                && pictures(profile, 2));
        assertEquals(avatar, user().getString("avatar"));
        // Gallery order on screen matches stored order, each image prefixed with the images host.
        for (int i = 0; i < 2; i++) {
            assertTrue(gallery().getJSONObject(i).getString("file_url").startsWith("files/"));
            assertEquals(IMAGES + gallery().getJSONObject(i).getString("file_url"),
                    Constant.itemUser.getArrayList().get(i).getImage());
        }

        // The first tile's picture must be drawn before the minus click, so the removal acts on a
        // fully loaded tile.
        StandIn.waitFor("gallery tile drawn", () -> drawn(tiles(profile).get(0).findViewById(R.id.imgGallery)));
        String first = Constant.itemUser.getArrayList().get(0).getId();
        tiles(profile).get(0).findViewById(R.id.imgMinus).performClick();
        StandIn.waitFor("image removed", () -> gallery().length() == 1 && pictures(profile, 1));
        // The entry that remains is not the removed one, so the minus removed its own tile's item
        // and not simply the last one.
        assertNotEquals(first, gallery().getJSONObject(0).getString("id"));
    }

    @Test
    public void bankDetailsAndDocumentsAreStored() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();
        String avatar = user().getString("avatar");

        // txtHesab opens the bank details dialog, which has four card number fields and one shaba
        // field.
        profile.findViewById(R.id.txtHesab).performClick();
        Dialog bank = ShadowDialog.getLatestDialog();
        ((TextView) bank.findViewById(R.id.editNum1)).setText("6037");
        ((TextView) bank.findViewById(R.id.editNum2)).setText("9912");
        ((TextView) bank.findViewById(R.id.editNum3)).setText("3456");
        ((TextView) bank.findViewById(R.id.editNum4)).setText("7890");
        ((TextView) bank.findViewById(R.id.editShaba)).setText("IR820540102680020817909002");
        bank.findViewById(R.id.button_submit_ok).performClick();
        // The four fields are joined in order: "6037" + "9912" + "3456" + "7890" =
        // "6037991234567890". That joined value is stored under card_umber.
        StandIn.waitFor("bank details stored", () -> toast("با موفقیت تغییر پیدا کرد")
                && "6037991234567890".equals(user().optString("card_umber")));
        assertEquals("IR820540102680020817909002", user().getString("shaba_number"));

        ShadowToast.reset();
        // txtKasb opens the documents dialog, with one upload slot for each file.
        profile.findViewById(R.id.txtKasb).performClick();
        Dialog documents = ShadowDialog.getLatestDialog();
        documents.findViewById(R.id.linearUploadKasb).performClick();
        StandIn.pickImage(profile);
        documents.findViewById(R.id.linearUploadSoe).performClick();  // before the licence's answer
        StandIn.pickImage(profile);
        ImageView kasb = documents.findViewById(R.id.imgKasb), soe = documents.findViewById(R.id.imgSoe);
        // Each slot's image switches to ic_transaction_ok once its own upload has been answered.
        // The wait needs both slots, since the two answers can come back in either order.
        StandIn.waitFor("both uploaded", () -> kasb.getDrawable() != null && soe.getDrawable() != null
                && shadowOf(kasb.getDrawable()).getCreatedFromResId() == R.drawable.ic_transaction_ok
                && shadowOf(soe.getDrawable()).getCreatedFromResId() == R.drawable.ic_transaction_ok);
        // With both files uploaded, submitting the dialog must not produce the failure toast.
        StandIn.unreachable(documents.findViewById(R.id.button_submit_ok)::performClick, "failure shown",
                () -> toast("خطا در تغییر مشخصات"));
        // The dialog is opened again and submitted so that the stored documents are updated.
        profile.findViewById(R.id.txtKasb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_ok).performClick();
        // files/k.png is the licence file a new account starts with, as the last test shows. A
        // different path means the upload was stored.
        StandIn.waitFor("documents stored", () -> toast("با موفقیت تغییر پیدا کرد")
                && !user().optString("file_parvane_kasb").equals("files/k.png"));
        JSONObject user = user();
        assertTrue(user.getString("file_parvane_kasb").startsWith("files/"));
        assertTrue(user.getString("file_nation_identity").startsWith("files/"));
        assertNotEquals("files/n.png", user.getString("file_nation_identity"));
        // Each slot stored its own file, not one picture under both names.
        assertNotEquals(user.getString("file_parvane_kasb"), user.getString("file_nation_identity"));
        // Document uploads touch neither the avatar nor the gallery.
        assertEquals(avatar, user.getString("avatar"));
        assertEquals(0, gallery().length());
    }

    @Test
    public void logoutClearsTheLoginAndTheNextStartShowsWelcome() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();

        // Logout finishes the screen straight away, before any waiting.
        profile.findViewById(R.id.txtLogout).performClick();
        assertTrue(profile.isFinishing());
        StandIn.next(profile, WelcomeActivity.class);
        // Both the token and the mobile are emptied in the saved preferences.
        SharePref saved = new SharePref(RuntimeEnvironment.getApplication());
        assertEquals("", saved.getToken());
        assertEquals("", saved.getMobile());

        // A new launch finds no saved login and goes to Welcome instead of Main.
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        StandIn.next(splash, WelcomeActivity.class);
    }

    @Test
    public void recreatedWhileEditingItStartsAgainWithoutTheAddTile() throws Exception {
        signUp();
        // Set by hand because this test needs the ActivityController for recreate, so it does not
        // use openProfile.
        ProfileActivity.edit = false;
        MainActivity main = StandIn.mainScreen(mobile, token);
        main.findViewById(R.id.linearProfile).performClick();
        ActivityController<ProfileActivity> screen = StandIn.nextController(main, ProfileActivity.class);
        screen.get().findViewById(R.id.linearEditAll).performClick();
        // In edit mode, a profile with no pictures shows only the add tile.
        assertEquals(1, tiles(screen.get()).size());

        // After recreation the screen starts again out of edit mode, so no add tile is laid out.
        ProfileActivity profile = screen.recreate().get();
        assertEquals(0, tiles(profile).size());
        profile.findViewById(R.id.linearEditAll).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editTitle).getVisibility());
        assertEquals(1, tiles(profile).size());
    }

    @Test
    public void editRefusesEmptyFieldsCancelledMapAndTakenMobile() throws Exception {
        signUp();
        // A second account registered under this number makes it a taken mobile for the refused
        // edit below.
        String taken = StandIn.newMobile();
        StandIn.registerWorkshop(taken);
        ProfileActivity profile = openProfile();
        StandIn.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // Location permission is not granted yet, so the click starts no map activity.
        profile.findViewById(R.id.linearLtLng).performClick();
        assertEquals(null, shadowOf(profile).peekNextStartedActivity());

        profile.findViewById(R.id.linearEditAll).performClick();
        ((TextView) profile.findViewById(R.id.editTitle)).setText("");
        // An empty title is refused with a toast, and the screen stays in edit mode.
        profile.findViewById(R.id.linearEditAll).performClick();
        assertTrue(toast("مشخصات را بصورت صحیح وارد کنید"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editTitle).getVisibility());
        ((TextView) profile.findViewById(R.id.editTitle)).setText("تعمیرگاه نو");
        ((TextView) profile.findViewById(R.id.editNumber)).setText("");
        // An empty mobile is refused in the same way, with no dialog and no request.
        profile.findViewById(R.id.linearEditAll).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editTitle).getVisibility());

        profile.findViewById(R.id.linearLtLng).performClick();
        // The permission granted earlier lets the map start now. A cancelled result shows an error
        // toast and keeps the old address.
        Intent map = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(map, Activity.RESULT_CANCELED, null);
        assertTrue(toast("خطا در پیدا کردن آدرس"));
        assertEquals("تهران، خیابان آزادی", text(profile, R.id.txtAddress));

        ((TextView) profile.findViewById(R.id.editNumber)).setText(taken);
        profile.findViewById(R.id.linearEditAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_submit_ok).performClick();
        // The server turns down the taken number. The session, the saved token and the stored
        // mobile all stay as they were.
        StandIn.waitFor("refusal shown", () -> toast("خطا در تغییر مشخصات"));
        assertFalse(profile.isFinishing());
        assertEquals(token, new SharePref(profile).getToken());
        assertEquals(mobile, user().getString("mobile"));
    }

    @Test
    public void bankAndDocumentDialogsRefuseMissingInput() throws Exception {
        signUp();
        ProfileActivity profile = openProfile();

        profile.findViewById(R.id.txtHesab).performClick();
        Dialog bank = ShadowDialog.getLatestDialog();
        ((TextView) bank.findViewById(R.id.editShaba)).setText("IR820540102680020817909002");
        // A shaba number without a card number is refused with the card prompt.
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertTrue(toast("لطفا شماره کارت را وارد کنید"));
        ((TextView) bank.findViewById(R.id.editShaba)).setText("");
        ((TextView) bank.findViewById(R.id.editNum1)).setText("6037");
        ((TextView) bank.findViewById(R.id.editNum2)).setText("9912");
        ((TextView) bank.findViewById(R.id.editNum3)).setText("3456");
        ((TextView) bank.findViewById(R.id.editNum4)).setText("7890");
        // A card number without a shaba number is refused with the shaba prompt, and the dialog
        // stays open.
        bank.findViewById(R.id.button_submit_ok).performClick();
        assertTrue(toast("لطفا شماره شبا را وارد کنید"));
        assertTrue(bank.isShowing());
        ((TextView) bank.findViewById(R.id.editShaba)).setText("IR820540102680020817909002");
        // With both parts filled in, the submit must not produce the failure toast.
        StandIn.unreachable(bank.findViewById(R.id.button_submit_ok)::performClick, "failure shown",
                () -> toast("خطا در تغییر مشخصات"));

        profile.findViewById(R.id.txtKasb).performClick();
        Dialog documents = ShadowDialog.getLatestDialog();
        // Submitting before any upload is refused, and the dialog stays open.
        documents.findViewById(R.id.button_submit_ok).performClick();
        assertTrue(toast("لطفا مدارک را بارگذاری کنید..."));
        assertTrue(documents.isShowing());
        JSONObject user = user();
        assertTrue(user.isNull("card_umber"));
        // The licence file is still the value the new account starts with.
        assertEquals("files/k.png", user.getString("file_parvane_kasb"));
    }
}
