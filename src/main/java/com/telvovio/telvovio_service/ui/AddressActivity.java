package com.telvovio.telvovio_service.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.LoadAddressNeshan;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.internal.utils.BitmapUtils;
import org.neshan.mapsdk.model.Marker;

/**
 * Picks a location on the map. A tap on the map puts the marker there and reverse-geocodes it with
 * LoadAddressNeshan. Confirming returns RESULT_OK with the extras "address" (String), "lat" and
 * "lon" (double). Back returns RESULT_CANCELED, the default result.
 */
public class AddressActivity extends AppCompatActivity {

    private MapView map;
    private Marker marker;
    CustomTextView txtAddress;
    LinearLayout linearOk;
    MyProgressDialog progressDialog;
    LoadAddressNeshan loadAddressNeshan;

    /**
     * The picked point; address stays "" until the picked point has been reverse-geocoded.
     */
    double lat = 0, lon = 0;
    String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        map = findViewById(R.id.map_address);
        txtAddress = findViewById(R.id.txtAddress);
        linearOk = findViewById(R.id.linearOk);
        progressDialog = new MyProgressDialog(AddressActivity.this);

        // The callers ask for the location permission before opening this screen. The map starts
        // at the last known position, or at Tehran when there is none (or no permission).
        LatLng start = new LatLng(35.6997, 51.3380);
        Location location = lastKnownLocation();
        if (location != null) {
            start = new LatLng(location.getLatitude(), location.getLongitude());
        }
        map.moveCamera(start, 0);
        map.setZoom(14, 0);

        map.setOnMapClickListener(latLng -> {
            lat = latLng.getLatitude();
            lon = latLng.getLongitude();
            address = "";
            txtAddress.setText("");
            addMarker(latLng);
            loadAddressFromNeshan(lat, lon);
        });

        linearOk.setOnClickListener(v -> {
            if (address.isEmpty()) {
                T.show(AddressActivity.this, "لطفا موقعیت را روی نقشه انتخاب کنید");
            } else {
                Intent data = new Intent();
                data.putExtra("address", address);
                data.putExtra("lat", lat);
                data.putExtra("lon", lon);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Keeps a single marker: the previous one is removed first.
     */
    private void addMarker(LatLng loc) {
        if (marker != null)
            map.removeMarker(marker);

        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(40);
        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_service);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
        MarkerStyle markSt = markStCr.buildStyle();

        marker = new Marker(loc, markSt);
        map.addMarker(marker);
    }

    private void loadAddressFromNeshan(double lat, double lon) {
        loadAddressNeshan = new LoadAddressNeshan(AddressActivity.this, new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Constant.itemAddressNeshan is cleared before each request so an old address is
                // never shown for a new point.
                if (success.equals("true") && Constant.itemAddressNeshan != null) {
                    address = Constant.itemAddressNeshan.getFormatted_address();
                    txtAddress.setText(address);
                } else {
                    T.show(AddressActivity.this, "خطا در پیدا کردن آدرس");
                }
            }
        });
        Constant.itemAddressNeshan = null;
        loadAddressNeshan.execute("" + lat, "" + lon);
    }
}
