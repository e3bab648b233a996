/*
 * Collects guide steps for target views and shows them one at a time as GuideOverlayView instances
 * on the activity's decor view. Each overlay's dismiss listener advances currentStep and shows the
 * next step, and after the last step the sequence ends. An optional prepare listener can run
 * before each step, and the overlay is only shown once it calls the given Runnable.
 */
package com.telvovio.telvovio_service.utils.Guid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideSequenceController {

    private final Activity activity;
    private final List<GuideStep> steps = new ArrayList<>();
    /**
     * Index of the step on screen. The dismiss listener increments it, and start resets it to 0.
     */
    private int currentStep = 0;
    private OnStepPrepareListener onStepPrepareListener;

    public void setOnStepPrepareListener(OnStepPrepareListener listener) {
        this.onStepPrepareListener = listener;
    }

    private static class GuideStep {
        int centerX, centerY, radius;
        String title, description;
        View targetView;

        GuideStep(int x, int y, int r, String t, String d, View v) {
            centerX = x;
            centerY = y;
            radius = r;
            title = t;
            description = d;
            targetView = v;
        }
    }

    public GuideSequenceController(Activity activity) {
        this.activity = activity;
    }

    public void addStep(View targetView, String title, String description) {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        int w = targetView.getWidth();
        int h = targetView.getHeight();
        // A view that is not laid out yet has zero size, so the step is added after a posted retry
        // instead of now, once the view has been measured.
        if (w == 0 || h == 0) {
            targetView.post(() -> addStep(targetView, title, description));
            return;
        }

        int centerX = loc[0] + w / 2;
        int centerY = loc[1] + h / 2;
        // A 200x80 view gets radius 200 / 2 + 40 = 140, so the hole extends 40px past the view's
        // larger half-dimension.
        int radius = Math.max(w, h) / 2 + 40;

        steps.add(new GuideStep(centerX, centerY, radius, title, description, targetView));
    }

    public void start() {
        currentStep = 0;
        showStep(currentStep);
    }

    private void showStep(int index) {
        // An index past the last step ends the sequence without showing anything.
        if (index >= steps.size())
            return;

        GuideStep step = steps.get(index);

        Runnable showGuideOverlay = () -> {
            // محاسبه موقعیت دقیق المنت
            int[] loc = new int[2];
            // The position is measured again when the step is shown, because the view may have
            // moved since addStep, for example during preparation. Window coordinates match the
            // overlay's own because it fills the decor view.
            step.targetView.getLocationInWindow(loc);
            int w = step.targetView.getWidth();
            int h = step.targetView.getHeight();
            int centerX = loc[0] + w / 2;
            int centerY = loc[1] + h / 2;
            int radius = Math.max(w, h) / 2 + 40;

            GuideOverlayView overlay = new GuideOverlayView(activity, centerX, centerY, radius);
            overlay.setTexts(step.title, step.description);
            // currentStep is pre-incremented, so each dismissal shows the step after the one just
            // closed.
            overlay.setOnDismissListener(() -> showStep(++currentStep));

            ((ViewGroup) activity.getWindow().getDecorView())
                    .addView(overlay, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        };

        // اگر نیاز به آماده‌سازی المنت داریم
        if (onStepPrepareListener != null && step.targetView != null) {
            // The overlay for this step appears only when the listener runs onReady. If the
            // listener never runs it, the sequence stops here.
            onStepPrepareListener.onStepPrepare(step.targetView, showGuideOverlay);
        } else {
            showGuideOverlay.run();
        }
    }

    public interface OnStepPrepareListener {
        void onStepPrepare(View targetView, Runnable onReady);
    }
}
