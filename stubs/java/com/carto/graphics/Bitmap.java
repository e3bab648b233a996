/*
 * Stand-in for the Carto mobile SDK's bitmap (com.carto:carto-mobile-sdk, used by the Neshan map
 * SDK), which is not served here. It only carries the Android bitmap a marker is drawn with.
 */
package com.carto.graphics;

public class Bitmap {

    private final android.graphics.Bitmap androidBitmap;

    public Bitmap(android.graphics.Bitmap androidBitmap) {
        this.androidBitmap = androidBitmap;
    }

    /**
     * The Android bitmap this was made from; null when the resource could not be decoded.
     */
    public android.graphics.Bitmap getAndroidBitmap() {
        return androidBitmap;
    }
}
