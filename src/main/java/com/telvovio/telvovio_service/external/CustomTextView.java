/*
 * Passes each of the three standard view constructors straight to AppCompatTextView, so it can be
 * inflated from XML with or without a default style attribute, and it adds no behavior of its own.
 */
package com.telvovio.telvovio_service.external;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView, used in the layouts.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
