/*
 * Draws a full-screen tinted overlay with an animated, pulsing transparent circle cut out around a
 * target point, plus an inflated title/description card positioned above or below it. The
 * constructor stores the circle, builds the paints and card, then starts the reveal animator; when
 * the reveal ends the pulse animator starts, and both write fields that onDraw reads on each
 * invalidate. Tapping the dismiss button or the background calls the dismiss listener and removes
 * the overlay from its parent. Detaching cancels both animators.
 */
package com.telvovio.telvovio_service.utils.Guid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovio.telvovio_service.R;

public class GuideOverlayView extends FrameLayout {
    private int centerX, centerY, radius;
    private Paint backgroundPaint, holePaint;

    /**
     * Grows from 0 to radius during the reveal and stays at radius afterwards; onDraw multiplies
     * it by pulseScale.
     */
    private float animatedRadius = 0f; // مقدار شعاع حالی
    /**
     * Swings between 1 and 0.7 once the reveal ends, so the hole shrinks to 70% and back.
     */
    private float pulseScale = 1f; // ضریب کوچک و بزرگ شدن
    private ValueAnimator animator, pulse;

    private TextView titleView, descView;
    private LinearLayout btnDismiss;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public GuideOverlayView(Context context, int x, int y, int r) {
        super(context);
        this.centerX = x;
        this.centerY = y;
        this.radius = r;

        // Being clickable makes the overlay take touches on the dimmed area, so views underneath
        // get none and a background tap reaches the dismiss listener.
        setClickable(true);
        setFocusable(true);

        init(context);
        startHoleAnimation();
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // The CLEAR xfermode erases pixels only within this view's own layer, so an offscreen
        // hardware layer is needed for the hole to show the content beneath the overlay rather
        // than drawing black.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // نقاشی پس‌زمینه نیمه‌شفاف
        backgroundPaint = new Paint();
        backgroundPaint.setColor(
                context.getColor(R.color.blue_d_telvovio_trans));

        // نقاشی سوراخ دایره با PorterDuff CLEAR
        holePaint = new Paint();
        holePaint.setAntiAlias(true);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view puts the card inside this FrameLayout, so its layout params are
        // FrameLayout.LayoutParams, as adjustContentPosition's cast expects.
        inflater.inflate(R.layout.guide_overlay_content, this, true);

        titleView = findViewById(R.id.guide_title);
        descView = findViewById(R.id.guide_description);
        btnDismiss = findViewById(R.id.btn_dismiss);

        // The listener runs before removal, so when the sequence controller adds the next overlay,
        // it is added while this one is still attached.
        btnDismiss.setOnClickListener(v -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss();
            ((ViewGroup) getParent()).removeView(this);
        });
        // کلیک روی بک‌گراند = بستن
        setOnClickListener(v -> {
            if (onDismissListener != null)
                onDismissListener.onDismiss();
            ((ViewGroup) getParent()).removeView(this);
        });
        // انیمیشن ورود کارت
        View guideContainer = findViewById(R.id.guide_container);
        if (guideContainer != null) {
            guideContainer.setAlpha(0f);
            guideContainer.setScaleX(0.8f);
            guideContainer.setScaleY(0.8f);

            guideContainer.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
        // Deferred until after layout, because adjustContentPosition needs the measured heights of
        // this view and the card, which are still zero here.
        this.post(() -> {
            adjustContentPosition();
        });
    }

    private void adjustContentPosition() {
        View contentContainer = findViewById(R.id.guide_container);
        if (contentContainer == null)
            return;

        int screenHeight = getHeight();

        LayoutParams lp;
        // A circle below the vertical midpoint puts the card above it, otherwise below it, so the
        // card does not cover the highlighted area.
        if (centerY > screenHeight / 2) {
            // المنت پایین صفحه → محتوا بالا
            lp = (LayoutParams) contentContainer.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // With centerY 1500, radius 100 and a card height of 300, topMargin is 1500 - 100 -
            // 300 - 40 = 1060, so the card ends at 1360, 40px above the circle's top at 1400.
            int topMargin = centerY - radius - contentContainer.getHeight() - 40; // کمی فاصله
            lp.setMargins(0, topMargin, 0, 0);
            contentContainer.setLayoutParams(lp);
        } else {
            // المنت بالای صفحه → محتوا پایین
            lp = (LayoutParams) contentContainer.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // With height 2000, centerY 400, radius 100 and card height 300, bottomMargin is 2000
            // - 400 - 100 - 300 - 40 = 1160, so the card spans 540 to 840, 40px below the circle's
            // bottom at 500.
            int bottomMargin = screenHeight - centerY - radius - contentContainer.getHeight() - 40;
            lp.setMargins(0, 0, 0, bottomMargin);
            contentContainer.setLayoutParams(lp);
        }
    }

    public void setTexts(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    private void startHoleAnimation() {
        // Animates the hole from nothing to the full radius; each update invalidates so onDraw
        // repaints with the new value.
        animator = ValueAnimator.ofFloat(0f, radius);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            animatedRadius = (float) animation.getAnimatedValue();
            invalidate();
        });

        // وقتی انیمیشن شعاع تموم شد → شروع پالس
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startPulseAnimation();
            }
        });

        animator.start();
    }

    private void startPulseAnimation() {
        pulse = ValueAnimator.ofFloat(1f, 0.7f);
        pulse.setDuration(500);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        // Repeats forever in REVERSE mode, going 1 to 0.7 and back every 1000ms, until cancelled
        // on detach.
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());

        pulse.addUpdateListener(animation -> {
            pulseScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the reveal ends it, which starts the pulse, so the pulse is cancelled after it.
        animator.cancel();
        pulse.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // نقاشی پس‌زمینه
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // دایره دور سوراخ
        Paint strokePaint = new Paint();
        strokePaint.setColor(backgroundPaint.getColor()); // دقیقا همان رنگ backgroundPaint
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0f);
        strokePaint.setAntiAlias(true);
        // Uses the fixed radius, not the animated one, so this hairline ring sits 6px outside the
        // hole's full size from the first frame.
        canvas.drawCircle(centerX, centerY, radius + 6, strokePaint);

        // نقاشی سوراخ شفاف با پالس
        float currentRadius = animatedRadius * pulseScale;
        canvas.drawCircle(centerX, centerY, currentRadius, holePaint);
    }
}
