/*
 * Stand-in for the Neshan map SDK (org.neshan:mapsdk), which is not served here: its map view.
 * No tiles are fetched and nothing is rendered by a map engine; this is a plain android View that
 * keeps the camera (target position, zoom) and the markers the app adds, and draws them simply on
 * a flat background (Web Mercator projection around the camera target). A tap on the view reports
 * the position under the finger to the OnMapClickListener; performClick() without a touch reports
 * the camera target, so a test picks a point with moveCamera(point, 0) and then performClick().
 * Only the members the app calls, plus getZoom() and getMarkers() for tests.
 */
package org.neshan.mapsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<>());
    private volatile LatLng cameraTarget = new LatLng(0, 0);
    private volatile float zoom = 3;
    private OnMapClickListener onMapClickListener;
    /** Where the last touch ended, in view pixels; NaN when the next click is not a touch. */
    private float tapX = Float.NaN, tapY = Float.NaN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
    }

    /** Centres the map on the position; the duration (seconds) of the animation is not played. */
    public void moveCamera(LatLng latLng, float duration) {
        cameraTarget = latLng;
        postInvalidate();
    }

    /** Sets the zoom level; the duration (seconds) of the animation is not played. */
    public void setZoom(float zoom, float duration) {
        this.zoom = zoom;
        postInvalidate();
    }

    public float getZoom() {
        return zoom;
    }

    public LatLng getCameraTargetPosition() {
        return cameraTarget;
    }

    public void addMarker(Marker marker) {
        markers.add(marker);
        postInvalidate();
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        postInvalidate();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        LatLng latLng;
        if (Float.isNaN(tapX) || getWidth() == 0 || getHeight() == 0) {
            latLng = cameraTarget;
        } else {
            latLng = fromScreen(tapX, tapY);
        }
        tapX = Float.NaN;
        tapY = Float.NaN;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
            return true;
        }
        return handled;
    }

    // Web Mercator: world width in pixels at the current zoom, 256 dp at zoom 0.
    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng latLng) {
        double world = worldSize();
        double x = (mercatorX(latLng.getLongitude()) - mercatorX(cameraTarget.getLongitude())) * world + getWidth() / 2.0;
        double y = (mercatorY(latLng.getLatitude()) - mercatorY(cameraTarget.getLatitude())) * world + getHeight() / 2.0;
        return new float[]{(float) x, (float) y};
    }

    private LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double mx = mercatorX(cameraTarget.getLongitude()) + (x - getWidth() / 2.0) / world;
        double my = mercatorY(cameraTarget.getLatitude()) + (y - getHeight() / 2.0) / world;
        double lng = mx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE2));

        // a cross at the camera target
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, arm = 8 * density;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, paint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, paint);

        for (Marker marker : getMarkers()) {
            float[] p = toScreen(marker.getLatLng());
            float size = (marker.getStyle() != null ? marker.getStyle().getSize() : 20) * density;
            android.graphics.Bitmap bitmap = marker.getStyle() != null && marker.getStyle().getBitmap() != null
                    ? marker.getStyle().getBitmap().getAndroidBitmap() : null;
            if (bitmap != null && bitmap.getHeight() > 0) {
                // the bitmap's bottom centre is on the position, its height is the marker size
                float width = size * bitmap.getWidth() / bitmap.getHeight();
                canvas.drawBitmap(bitmap, null, new RectF(p[0] - width / 2, p[1] - size, p[0] + width / 2, p[1]), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], size / 4, paint);
            }
        }
    }
}
