/*
 * Runs the second registration step. The user picks a province, then a region within it, marks a
 * location on a map, types an address, and submits everything through LoadRegisterFinal together
 * with values passed in from the previous screen. Province and region rows come from the shared
 * lists Constant.arrayList_province and Constant.arrayList_region. The load tasks' onStart clears
 * these lists, and their adapters are notified when a task reports "1". Choosing a province wipes
 * the chosen region and reloads the region list for that province. On a successful submit, the
 * mobile number, user id and token held in Constant are saved through SharePref and
 * RegisterSelectService opens.
 */
package com.telvovio.telvovio_service.ui.register;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterProvince;
import com.telvovio.telvovio_service.asynctask.LoadProvince;
import com.telvovio.telvovio_service.asynctask.LoadRegion;
import com.telvovio.telvovio_service.asynctask.LoadRegisterFinal;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemProvince;
import com.telvovio.telvovio_service.ui.AddressActivity;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;

public class RegisterRegionActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the instance being
     * destroyed, so an older instance finishing does not unset a newer one.
     */
    public static RegisterRegionActivity registerRergionActivity;

    CustomEditText editAddress;
    RecyclerView rc_province, rc_region;
    CustomTextView txtProvince, txtRegion;
    LinearLayout linearProvinceAgo, linearProvince, linaerRegionAgo, linearRegion,
            linearAddLocation, linearAgo, linearNext;

    AdapterProvince adapterProvince, adapterRegion;

    LoadProvince loadProvince;
    LoadRegion loadRegion;
    LoadRegisterFinal loadRegisterFinal;

    MyProgressDialog myProgressDialog;

    /**
     * Empty strings mean nothing has been chosen yet, and the next button checks for exactly that.
     */
    String provice = "", region = "";
    /**
     * Zero marks a missing map location, so a point lying exactly on the equator or the prime
     * meridian is also refused by the next button.
     */
    Double lat = 0.0, lng = 0.0;

    /**
     * Request code for AddressActivity, matched again in onActivityResult.
     */
    static final int GET_ADDRESS_FROM_MAP = 34;

    SharePref sharePref;

    String mariedd, natioal, birthday, tasis, file_nation_identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_region);
        registerRergionActivity = this;

        txtProvince = findViewById(R.id.txtProvince);
        txtRegion = findViewById(R.id.txtRegion);

        linearProvinceAgo = findViewById(R.id.linearProvinceAgo);
        linearProvince = findViewById(R.id.linearProvince);
        linaerRegionAgo = findViewById(R.id.linaerRegionAgo);
        linearRegion = findViewById(R.id.linearRegion);
        linearAddLocation = findViewById(R.id.linearAddLocation);
        linearAgo = findViewById(R.id.linearAgo);
        linearNext = findViewById(R.id.linearNext);

        rc_province = findViewById(R.id.rc_province);
        rc_region = findViewById(R.id.rc_region);

        editAddress = findViewById(R.id.editAddress);

        myProgressDialog = new MyProgressDialog(this);

        sharePref = new SharePref(this);

        // If the intent carries no extras, getExtras returns null and the resulting exception is
        // swallowed, leaving all five fields null. A single missing key only yields null for that
        // one field.
        try {
            mariedd = getIntent().getExtras().getString("maried");
            natioal = getIntent().getExtras().getString("national");
            birthday = getIntent().getExtras().getString("birthday");
            tasis = getIntent().getExtras().getString("tasis");
            file_nation_identity = getIntent().getExtras().getString("file_nation_identity");

        } catch (Exception e) {

        }


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rc_province.setNestedScrollingEnabled(true);
        rc_province.setLayoutManager(mLayoutManager);
        rc_province.setItemAnimator(new DefaultItemAnimator());
        rc_province.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        rc_region.setNestedScrollingEnabled(true);
        rc_region.setLayoutManager(mLayoutManager1);
        rc_region.setItemAnimator(new DefaultItemAnimator());
        rc_region.setHasFixedSize(true);

        loadApiProvince();

        adapterProvince = new AdapterProvince(this, Constant.arrayList_province, new AdapterProvince.OnItemClickListener() {
            @Override
            public void onItemClick(ItemProvince item) {
                txtProvince.setText(item.getName());
                provice = item.getId();
                // The region is reset whenever a province is chosen, so a region id from another
                // province is not carried over with the new province.
                region = "";
                txtRegion.setText("");
                linearProvince.setVisibility(View.GONE);
                loadApiRegion(provice);
            }
        });

        // A region tap only records the name and id and hides its panel. It starts no request.
        adapterRegion = new AdapterProvince(this, Constant.arrayList_region, new AdapterProvince.OnItemClickListener() {
            @Override
            public void onItemClick(ItemProvince item) {
                txtRegion.setText(item.getName());
                region = item.getId();
                Methods.LogCat("Region_Id : " + region);
                linearRegion.setVisibility(View.GONE);

            }
        });

        rc_province.setAdapter(adapterProvince);
        rc_region.setAdapter(adapterRegion);

        // Each header tap toggles its list panel between shown and gone.
        linearProvinceAgo.setOnClickListener(view -> {
            if (linearProvince.getVisibility() == View.VISIBLE) {
                linearProvince.setVisibility(View.GONE);
            } else linearProvince.setVisibility(View.VISIBLE);
        });

        linaerRegionAgo.setOnClickListener(view -> {
            if (linearRegion.getVisibility() == View.VISIBLE) {
                linearRegion.setVisibility(View.GONE);
            } else linearRegion.setVisibility(View.VISIBLE);
        });

        // Checks run in this order: the address text (untrimmed, so spaces alone pass), then
        // province, region and both coordinates. One shared toast covers any of the last four
        // being missing.
        linearNext.setOnClickListener(view -> {
            if (!editAddress.getText().toString().isEmpty()) {
                if (!provice.equals("") && !region.equals("") && lat != 0.0 && lng != 0.0) {
                    loadApiFinalRegister();

                } else {
                    T.show(RegisterRegionActivity.this, "لطفا اطلاعات را تکمیل کنید!");

                }
            } else {
                T.show(RegisterRegionActivity.this, "لطفا آدرس را تکمیل کنید!");
            }
        });

        linearAddLocation.setOnClickListener(view -> {
            // Without fine-location permission, the tap only requests it under code 666 and does
            // not open the map, so the user taps again after granting.
            if (ContextCompat.checkSelfPermission(RegisterRegionActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(RegisterRegionActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 666);
            } else {
                Intent intent = new Intent(RegisterRegionActivity.this, AddressActivity.class);
                startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
            }
        });

        linearAgo.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerRergionActivity == this) {
            registerRergionActivity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map request is handled. On success the address text is only logged, and a
        // missing lat or lon extra defaults to 0, which keeps the next button refusing. On cancel
        // the earlier coordinates are kept and a toast is shown.
        if (requestCode == GET_ADDRESS_FROM_MAP) {
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra("address");
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lon", 0);

                Methods.LogCat("Address : " + address + lat + lng);

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                T.show(RegisterRegionActivity.this, "خطا در پیدا کردن آدرس");
            }
        }
    }

    private void loadApiProvince() {
        loadProvince = new LoadProvince(new LoginListener() {
            @Override
            public void onStart() {
                // The list is emptied before the request goes out, so a failed load leaves the
                // province list empty rather than showing old rows.
                Constant.arrayList_province.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String message) {
                // The dialog is dismissed only if it is still showing, because the province and
                // region loads share this one dialog.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Any result other than "1" closes the dialog and shows nothing. A "1" with no
                // rows hides the province panel and shows the not-found toast.
                if (result.equals("1")) {
                    if (Constant.arrayList_province.size() > 0) {
                        adapterProvince.notifyDataSetChanged();
                    } else {
                        T.show(RegisterRegionActivity.this, "موردی یافت نشد");
                        linearProvince.setVisibility(View.GONE);
                    }
                }
            }
        });
        loadProvince.execute("https://api.service.example/api/province");
    }

    private void loadApiRegion(String id) {

        loadRegion = new LoadRegion(new LoginListener() {
            @Override
            public void onStart() {
                // Clearing here also drops the previous province's regions as soon as a new
                // province is chosen, before the new ones arrive.
                Constant.arrayList_region.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (result.equals("1")) {
                    if (Constant.arrayList_region.size() > 0) {
                        adapterRegion.notifyDataSetChanged();
                    } else {
                        T.show(RegisterRegionActivity.this, "موردی یافت نشد");
                        linearRegion.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The province id goes as the second argument, after the endpoint.
        loadRegion.execute("https://api.service.example/api/regions", id);
    }

    private void loadApiFinalRegister() {
        loadRegisterFinal = new LoadRegisterFinal(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String message) {
                myProgressDialog.dismiss();
                if (result.equals("1")) {
                    // Reads the user and token from Constant, so Constant.itemUser must already be
                    // set (non-null) whenever this result is "1".
                    sharePref.setSharedPreferences(Constant.itemUser.getMobile(), Constant.itemUser.getId(), Constant.token);

                    Intent intent = new Intent(RegisterRegionActivity.this, RegisterSelectService.class);
                    startActivity(intent);
                } else {
                    T.show(RegisterRegionActivity.this, "خطا در ثبت نام");
                }
            }
        });
        // The arguments are positional, in the task's field order; this flow takes no name and no
        // licence image, so those go empty. The coordinates become strings through concatenation: 35.7
        // gives "35.7", but a value like 0.0001 gives "1.0E-4".
        loadRegisterFinal.execute("", tasis, region, provice, editAddress.getText().toString(),
                "" + lat, "" + lng, file_nation_identity, "");
    }
}
