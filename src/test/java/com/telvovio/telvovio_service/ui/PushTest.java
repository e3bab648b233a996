package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message (data title and description) handed to the app's messaging service as
 * the Firebase stand-in's host does: a notification on the app's channel, following the
 * notification settings, whose tap opens the screen the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void postsTheMessageOnItsChannelAndTapOpensTheNotifications() throws Exception {
        String mobile = StandIn.newMobile();
        StandIn.mainScreen(mobile, StandIn.registerWorkshop(mobile));
        app.getSharedPreferences("telvovio_service", Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.SHARED_PREF_HIGTH_PRETO_MESSAGE, true)
                .putString(Constant.SHARED_PREF_VIBRATE_MESSAGE, "Off").apply();

        Notification posted = push("سفارش جدید", "یک مشتری سفارش ثبت کرد");
        assertEquals("sehshakh_01", posted.getChannelId());
        NotificationChannel channel = manager.getNotificationChannel("sehshakh_01");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertEquals("سفارش جدید", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("یک مشتری سفارش ثبت کرد", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("یک مشتری سفارش ثبت کرد", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // the high-priority setting; vibration and light belong to the channel on Android 8+,
        // before it the pattern of the setting (here off) holds unless DEFAULT_VIBRATE replaces it
        assertEquals(4, posted.priority);
        assertEquals(0, posted.defaults & Notification.DEFAULT_VIBRATE);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // targeting Android 12+, the framework refuses a PendingIntent that is neither immutable nor mutable
        assertTrue((shadowOf(posted.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        posted.contentIntent.send();
        NotifActivity notif = StandIn.nextStarted(NotifActivity.class);
        RecyclerView list = notif.findViewById(R.id.rc_notif);
        StandIn.waitFor("notifications", () -> list.getChildCount() == 1);
    }

    @Test
    public void afterLogoutTheTapSignsInAndEmptyMessagesPostNothing() throws Exception {
        String mobile = StandIn.newMobile();
        MainActivity main = StandIn.mainScreen(mobile, StandIn.registerWorkshop(mobile));
        main.findViewById(R.id.linearProfile).performClick();
        StandIn.next(main, ProfileActivity.class).findViewById(R.id.txtLogout).performClick();

        Notification posted = push("پیام", "متن");
        assertEquals(0, posted.priority);
        posted.contentIntent.send();
        SplashActivity splash = StandIn.nextStarted(SplashActivity.class);
        StandIn.next(splash, WelcomeActivity.class);

        manager.cancelAll();
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "1"));
        assertEquals(0, notifications.size());
    }

    /** Delivers a data message and returns the one notification it posted. */
    private Notification push(String title, String description) {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("description", description));
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    private void deliver(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }
}
