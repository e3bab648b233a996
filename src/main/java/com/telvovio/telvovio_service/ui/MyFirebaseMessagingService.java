/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications. Each message
 * first reloads the user's notification preferences from SharePref into static fields: priority,
 * vibration pattern and light colour. It then picks SplashActivity or NotifActivity as the tap
 * target depending on Constant.isLogged. sendNotification reads those statics and the payload keys
 * "title" and "description" to build and post the notification. It has an API 26+ channel path and
 * an older builder-only path.
 */
package com.telvovio.telvovio_service.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.SharePref;

import java.util.Random;

import retrofit2.http.Url;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private static final String EXTRA_POST_TITLE = "post_title";
    private static final String EXTRA_POST_CONTENT = "post_content";
    private static final String EXTRA_POST_IMAGE_URL = "post_image_url";
    private static final String EXTRA_POST_DATE = "post_date";
    private static final String ACTIVITY = "activity";
    private static final String ACTIVITY_GENE = "general";
    private static final String ACTIVITY_ADS = "ads";
    private static final String ACTIVITY_CALL = "call";
    private static final String ACTIVITY_CHAT = "chat";

    /**
     * These statics are shared by every instance of the service. sendNotification relies on
     * onMessageReceived having just overwritten the vibrate, light and priority fields for the
     * current message.
     */
    private static long[] notifVibrateGroup = new long[]{0, 0, 0, 0};
    private static long[] notifVibrateMessage = new long[]{0, 0, 0, 0};
    private static String notifLightGroup = "";
    private static int notifLightMessage = 0;
    private static int notifSoundGroup = 0;
    private static String notifSoundMessage = "";
    private static int notifPre = 0;

    SharePref sharePref;

    private static Url url;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A new SharePref is created per message, so a preference change takes effect on the next
        // message received.
        sharePref = new SharePref(getApplicationContext());


        notifSoundMessage = sharePref.getNofitMessage();
        // True yields 4, false yields 0, and the value is passed unchanged to setPriority.
        notifPre = sharePref.getHighPreNotifMessage() ? 4 : 0;


        // Matching ignores case. Any other stored value falls through to the 500 ms pattern. In an
        // Android vibrate array the first entry is the delay before starting, then on/off
        // durations alternate: {250, 250, 250, 250} waits 250 ms, vibrates 250, pauses 250,
        // vibrates 250.
        if (sharePref.getVibrateMessage().equalsIgnoreCase("Long")) {
            notifVibrateMessage = new long[]{1000, 1000, 1000, 1000};
        } else if (sharePref.getVibrateMessage().equalsIgnoreCase("Short")) {
            notifVibrateMessage = new long[]{250, 250, 250, 250};
        } else if (sharePref.getVibrateMessage().equalsIgnoreCase("Off")) {
            notifVibrateMessage = new long[]{0, 0, 0, 0};
        } else {
            notifVibrateMessage = new long[]{500, 500, 500, 500};
        }


        notifLightMessage = sharePref.getLightMessage();

        // Only messages carrying a data map lead to a notification here; one with an empty data
        // map posts nothing.
        if (remoteMessage.getData().size() > 0) {

            Methods.LogCat("Notif : " + remoteMessage.getData().toString());

            Intent intent_channel;
            try {
                // A user who is not logged in is routed through SplashActivity rather than
                // straight to NotifActivity.
                if (!Constant.isLogged) {
                    intent_channel = new Intent(getApplicationContext(), SplashActivity.class);
                } else {
                    intent_channel = new Intent(getApplicationContext(), NotifActivity.class);
                }

                intent_channel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_channel.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent_channel.setAction("YES");
                intent_channel.addCategory(Intent.CATEGORY_LAUNCHER);
                intent_channel.addCategory(Intent.CATEGORY_LAUNCHER);

                sendNotification(remoteMessage, intent_channel);
            } catch (Exception e) {
                Methods.LogCat("FireBase Need Print");
            }

        }
    }

    private void sendNotification(RemoteMessage remoteMessage, Intent intent) {

        // nextInt(8999) returns 0..8998, so ids fall in 1000..9998. A fresh id per message usually
        // stops a new notification replacing the previous one, though two messages can still draw
        // the same id.
        int notificationId = 1000 + new Random().nextInt(8999);

        long when = System.currentTimeMillis();

        // Masking with 0xfffffff keeps the low 28 bits, so the request code is never negative. A
        // per-post request code keeps each PendingIntent separate under FLAG_ONE_SHOT and
        // FLAG_UPDATE_CURRENT. From Android 12 a PendingIntent must be FLAG_IMMUTABLE or
        // FLAG_MUTABLE.
        int uniqueInt = (int) (System.currentTimeMillis() & 0xfffffff);
        String channelId = "sehshakh_01";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity, delivering
        // the intent to it and finishing activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, uniqueInt, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The builder is created without a channel; on API 26+ the channel id is attached later
        // through setChannelId.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        // From API 26 the channel decides importance, sound and lights. This channel is created
        // with sound set to null, so notifications in it play no sound. Re-creating an existing
        // channel id does not change its importance or sound afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = null;
            channel = new NotificationChannel(channelId, "sehshakh", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableLights(true);
            channel.setSound(null, attributes);

            // The "description" value serves as both the collapsed text and the expanded big-text
            // body. A missing key gives null for the title or text.
            notification = notificationBuilder
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("description")))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("description"))
                    .setWhen(when)
                    .setVibrate(notifVibrateMessage)
                    .setPriority(notifPre)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId(channelId)
                    .setLights(notifLightMessage, 500, 500)
                    .build();

            if (notificationManager != null) {
                // The channel only has to exist before notify below, so creating it after build()
                // still works.
                notificationManager.createNotificationChannel(channel);
            }

        } else {

            // The pre-26 path adds a large icon decoded from the launcher mipmap, sets no lights
            // and no channel, and relies on setPriority and setVibrate directly.
            notification = notificationBuilder
                    .setContentIntent(contentIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("description"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("description")))
                    .setWhen(when)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setPriority(notifPre)
                    .setVibrate(notifVibrateMessage)
                    .build();
        }

        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

}
