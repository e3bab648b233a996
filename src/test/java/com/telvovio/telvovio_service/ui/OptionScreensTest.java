/*
 * Starts each of ten option activities directly with Robolectric and runs the same sequence on
 * each. It switches the four group toggles on one by one, then off again in the same order, then
 * taps every bottom-bar tab. Backgrounds are compared by drawable constant state and the Next
 * label by its text colour. For tabs, the test checks which of each tab's blue and gray views is
 * visible.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvovio.telvovio_service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The option screens nothing in the app starts, each started directly: the four group
 * toggles turn blue and back to gray, Next lights while at least one is on, and a bottom-bar tab
 * shows its blue look while the other four show gray.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionScreensTest {

    /**
     * Each screen is built with no intent extras and must contain every TOGGLES and TABS id plus
     * linearNext and txtNext, otherwise findViewById returns null and the click throws.
     */
    private static final Class<?>[] SCREENS = {OilActivity.class, OilCardActivity.class, SafiActivity.class,
            MasrafiActivity.class, CharkhActivity.class, CharkhDetailsActivity.class, CharckDetailsCarActivity.class,
            CharckDetailsCarSizeActivity.class, SettingActivity.class, QuestionActivity.class};
    /**
     * The order matters in the second loop: Next must stay lit until the last entry here is
     * switched off.
     */
    private static final int[] TOGGLES = {R.id.linearRoghan, R.id.linearSafi, R.id.linearMasrafi, R.id.linearCharkh};
    /** Each tab with its blue and gray looks. */
    private static final int[][] TABS = {
            {R.id.linearHome, R.id.linearHomeBlue, R.id.linearHomeGray},
            {R.id.linearProfile, R.id.linearProfileBlue, R.id.linearProfileGray},
            {R.id.linearTrans, R.id.linearTransBlue, R.id.linearTransGray},
            {R.id.linearWallet, R.id.linearWalletBlue, R.id.linearWalletGray},
            {R.id.linearNotif, R.id.linearNotifBlue, R.id.linearNotifGray}};

    @Test
    public void togglesLightNextAndTabsSwapColours() {
        for (Class<?> type : SCREENS) {
            // setup() runs create, start and resume, so listeners set up in onCreate are live
            // before the clicks.
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            String name = type.getSimpleName();
            for (int toggle : TOGGLES) {
                screen.findViewById(toggle).performClick();
                // After each toggle is switched on, at least one is on, so Next must be blue every
                // time.
                assertLook(name, screen, toggle, R.drawable.bg_circle_blue_low);
                assertNext(name, screen, true);
            }
            for (int i = 0; i < TOGGLES.length; i++) {
                screen.findViewById(TOGGLES[i]).performClick();
                assertLook(name, screen, TOGGLES[i], R.drawable.bg_circle_gray_low);
                // For i = 0, 1 and 2 some later toggle is still on, so Next stays lit. At i = 3
                // (length - 1) the last one goes off and Next must turn gray.
                assertNext(name, screen, i < TOGGLES.length - 1);
            }
            for (int[] tab : TABS) {
                // Each click is checked against all five tabs, so only the clicked tab may show
                // its blue view and hide its gray one.
                screen.findViewById(tab[0]).performClick();
                for (int[] other : TABS) {
                    // The failure message names the screen, the clicked tab and the checked tab,
                    // e.g. "OilActivity after linearHome: linearProfile".
                    String which = name + " after " + screen.getResources().getResourceEntryName(tab[0])
                            + ": " + screen.getResources().getResourceEntryName(other[0]);
                    // The reference comparison other == tab is enough because both loops walk the
                    // same TABS rows.
                    assertEquals(which, other == tab ? View.VISIBLE : View.GONE, screen.findViewById(other[1]).getVisibility());
                    assertEquals(which, other == tab ? View.GONE : View.VISIBLE, screen.findViewById(other[2]).getVisibility());
                }
            }
        }
    }

    /**
     * Next is judged twice: by its circle background and by txtNext's text colour.
     */
    private static void assertNext(String name, Activity screen, boolean lit) {
        assertLook(name, screen, R.id.linearNext, lit ? R.drawable.bg_circle_blue_low : R.drawable.bg_circle_gray_low);
        assertEquals(name + " Next colour", screen.getColor(lit ? R.color.blue_low_telvovio : R.color.gray_telvovio),
                ((TextView) screen.findViewById(R.id.txtNext)).getCurrentTextColor());
    }

    private static void assertLook(String name, Activity screen, int viewId, int drawable) {
        // Two Drawable objects loaded from the same resource are different instances but share a
        // ConstantState, so the states are compared instead of the drawables.
        assertEquals(name + " " + screen.getResources().getResourceEntryName(viewId),
                ContextCompat.getDrawable(screen, drawable).getConstantState(),
                screen.findViewById(viewId).getBackground().getConstantState());
    }
}
