/*
 * Stand-in for the Carto mobile SDK's marker style (com.carto:carto-mobile-sdk, used by the Neshan
 * map SDK), which is not served here. Made by MarkerStyleBuilder.buildStyle(); keeps size and bitmap.
 */
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyle {

    private final float size;
    private final Bitmap bitmap;

    MarkerStyle(float size, Bitmap bitmap) {
        this.size = size;
        this.bitmap = bitmap;
    }

    /**
     * Marker size in dp.
     */
    public float getSize() {
        return size;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
