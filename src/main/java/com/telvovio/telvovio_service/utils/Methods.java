package com.telvovio.telvovio_service.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers for the screens: network state, mobile number check, toasts, right-to-left layout,
 * picked file paths, and Shamsi dates of the server's timestamps.
 */
public class Methods {

    private static final String TAG = "Telvovio";

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public static void LogCat(String message) {
        Log.d(TAG, message);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * An Iranian mobile number: 11 digits starting with 09, for example 09121234567.
     */
    public boolean isPhoneValid(String phone) {
        return phone.matches("09[0-9]{9}");
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void forceRTLIfSupported(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static String getPath(Context context, Uri uri) {
        return FilesManager.getPath(context, uri);
    }

    /**
     * True when an activity of the given class is at the top of one of the app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity != null && activityClass.getName().equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Shamsi date, as year/month/day like "1403/01/05", of a server timestamp such as
     * "2024-03-24T08:30:00.000Z" (UTC), in the device's time zone.
     */
    public static String getShamsiDateFromTimeStamp(String timeStamp) throws ParseException {
        Calendar calendar = parseTimeStamp(timeStamp);
        int[] shamsi = PersionCalender.gregorianToShamsi(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%04d/%02d/%02d", shamsi[0], shamsi[1], shamsi[2]);
    }

    /**
     * The time of day, as "HH:mm", of a server timestamp in the device's time zone.
     */
    public static String getShamsiTimeFromTimeStamp(String timeStamp) throws ParseException {
        Calendar calendar = parseTimeStamp(timeStamp);
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    // The text after the seconds (fraction and "Z") is not read; the time is taken as UTC.
    private static Calendar parseTimeStamp(String timeStamp) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(timeStamp));
        return calendar;
    }
}
