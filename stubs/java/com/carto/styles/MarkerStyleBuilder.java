/*
 * Stand-in for the Carto mobile SDK's marker style builder (com.carto:carto-mobile-sdk, used by the
 * Neshan map SDK), which is not served here. Only the members the app calls.
 */
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyleBuilder {

    private float size = 20;
    private Bitmap bitmap;

    public MarkerStyleBuilder() {
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MarkerStyle buildStyle() {
        return new MarkerStyle(size, bitmap);
    }
}
