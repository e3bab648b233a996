/*
 * Registers a workshop with StandIn and gives it one paid order rated 4. It then opens the
 * notifications list from Main's bottom bar and checks the two rows in order, the rating row above
 * the welcome row. Finally it checks that the support button starts a dial intent.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notifications screen, from Main's bottom bar: the workshop's notifications newest
 * first, a customer's rating with the customer and the stars, and the support call.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    @Test
    public void listsTheNotificationsWithTheRatingAndCallsSupport() throws Exception {
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        // The 4 passed here comes back as the star count that ends the rating row's text.
        StandIn.paidOrder(token, 4, 1);

        MainActivity main = StandIn.mainScreen(mobile, token);
        main.findViewById(R.id.linearNotif).performClick();
        NotifActivity notif = StandIn.next(main, NotifActivity.class);
        RecyclerView list = notif.findViewById(R.id.rc_notif);
        // Two rows are expected: the registration welcome and the rating. The list fills after the
        // screen opens, so reading its children before this wait would race.
        StandIn.waitFor("notifications", () -> list.getChildCount() == 2);

        View rating = list.getChildAt(0);
        // Row 0 is the newer notification, the rating, whose text ends with the customer's name
        // and the 4 stars.
        assertEquals("نظر مشتری\nامتیاز مشتری به سرویس شما\nعلی رضایی\n4\n", StandIn.texts(rating));
        View welcome = list.getChildAt(1);
        // Only the rating row shows the customer block; the welcome row hides linearUser.
        assertEquals(View.GONE, welcome.findViewById(R.id.linearUser).getVisibility());
        assertEquals("خوش آمدید\nثبت نام شما در تلوویو انجام شد\n", StandIn.texts(welcome));

        notif.findViewById(R.id.linearCall).performClick();
        // Only the dial action and the tel: scheme are checked, not the number itself.
        Intent call = shadowOf(notif).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getDataString().startsWith("tel:"));
    }
}
