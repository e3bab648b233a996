/*
 * Stand-in for the Neshan map SDK (org.neshan:mapsdk), which is not served here: its bitmap helper.
 * Only the members the app calls (MapActivity, RegisterNationalCodeActivity).
 */
package org.neshan.mapsdk.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Wraps an Android bitmap for a MarkerStyleBuilder.
     */
    public static com.carto.graphics.Bitmap createBitmapFromAndroidBitmap(Bitmap bitmap) {
        return new com.carto.graphics.Bitmap(bitmap);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns its file:// Uri
     * (RegisterNationalCodeActivity turns a camera thumbnail into a file to upload).
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
