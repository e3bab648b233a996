/*
 * Runs the screen for one active service job, built from the shared factor in
 * Constant.arrayList_service_factor_list: customer details, the factor's item lists, and two map
 * markers for the provider and the customer. Edits, product additions, the in-service signal and
 * cash payment go out as events on the socket held by MainService. Replies arrive as local
 * broadcasts that re-read the shared factor, refresh the two factor adapters and the totals, and
 * open a dialog. onCreate registers the three receivers and onDestroy unregisters them. A payment
 * broadcast opens a success dialog, then an end dialog whose button returns to MainActivity.
 */
package com.telvovio.telvovio_service.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterFactor;
import com.telvovio.telvovio_service.adapter.AdapterFactorKhadamt;
import com.telvovio.telvovio_service.adapter.AdapterProductServiceAdd;
import com.telvovio.telvovio_service.asynctask.LoadKilomNeshan;
import com.telvovio.telvovio_service.asynctask.LoadServiceProductSearch;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.service.MainService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.T;
import com.squareup.picasso.Picasso;

import io.socket.client.Socket;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.internal.utils.BitmapUtils;
import org.neshan.mapsdk.model.Marker;

public class MapActivity extends AppCompatActivity {


    private MapView map;
    /**
     * Holds the distance task started by loadKilomFromNeshan; it is created once per call.
     */
    LoadKilomNeshan loadKilomNeshan;
    /**
     * marker shows the provider's own position from Constant.itemUser, and markerCar shows the
     * customer's position from the factor. Both are kept so that a later add can remove the old
     * marker first, leaving one of each on the map.
     */
    private Marker marker,markerCar;
    public static double lat = 0.0;
    public static double lon = 0.0;
    LinearLayout linearCall, linearReciveSend, linearReciveUser, linearPay, linearPayCach, linearCall_1, linearPayHide;
    LinearLayout linearListRoghan, linearUserAva, linearEditSearch, linearSearchResult, linearFaceCele;
    LinearLayout linearReciveUserHide, linearSearchCeleberate;
    CustomTextView txtKilom, txtTime, txtNameUser, txtPlate1, txtPlate2, txtPlate3, txtPlate4, txtNameCar, txtPrice;
    CustomTextView txtNameUser_1, txtPlate11, txtPlate22, txtPlate33, txtPlate44, txtNameCar_1, txtPrice_1;
    CustomTextView linearEditFactor, txtWallet, txtStar,txtNumberCele;
    RoundedImageView imgUser, imgUserTop, imgHome, imgUserService;
    /**
     * Set in onCreate to the most recently created instance of this screen.
     */
    public static MapActivity mapActivity;
    ImageView imgLinearPay, imgSearch, imgLinearReciveUser;
    RecyclerView rc_roghan_list, rc_factor_khadamat, rc_search_result;
    /**
     * Refers to the shared factor object held in Constant, not a copy, and each broadcast handler
     * reassigns it from there. Removing items from itemFactorShow.index therefore changes the
     * shared factor's list as well.
     */
    ItemFactor itemFactorShow = null;
    AdapterFactor adapterFactor;
    AdapterFactorKhadamt adapterFactorKhadamt;
    AdapterProductServiceAdd adapterProductServiceAdd;
    CustomEditText editSearch;
    LoadServiceProductSearch loadServiceProductSearch;

    LinearLayout linearSendFactorEdit;
    private Animation animDown;
    private Animation animUp;

    Socket mSocket;
    /**
     * Passed to AdapterProductServiceAdd once, at construction. The search handler clears and
     * refills this same list in place, so notifyDataSetChanged is enough to show new results.
     */
    ArrayList<ItemDefaultServiceProduce> arrayListShowSearch = new ArrayList<>();
    BroadcastReceiver mFactor_paymet;
    BroadcastReceiver mFactor_add;
    BroadcastReceiver userAcceptUpdate;

    /**
     * posRec, typeRec and defuailt_Rec record the last edit sent by sendEditSocket;
     * userAcceptUpdate reads typeRec and resets it and posRec to -1 after a type-0 edit is
     * answered. counter steps the celebration sequence in countUpToThree.
     */
    int posRec = -1, typeRec = -1, defuailt_Rec = -1,counter = 0;
    /**
     * Each alert method replaces its field with a new dialog, and that dialog's click handlers
     * dismiss whatever the field holds at the moment of the click.
     */
    Dialog dialogSendFactor, dialogGetFactorFromUserOk, dialogGetFactorFromUserFaild, dialogPaySuccess, dialogShowEnd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receivers were registered with LocalBroadcastManager, so they are unregistered there.
        try {
            // The catch keeps onDestroy from throwing if unregistering any receiver fails.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userAcceptUpdate);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_add);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_paymet);
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the socket already held in MainService's static field. Only when that is null does it
     * ask MainService to connect, and then it reads the field again, so mSocket holds whatever
     * that call left there.
     */
    private void connectToServer() {
        Log.d("Start_Connect", "Connecting_Server");
        mSocket = MainService.mSocket;
        if (mSocket == null) {
            MainService.connectToServer();
            mSocket = MainService.mSocket;
        }
    }

    /**
     * Records pos, type and default_id so that the later USER_ACCEPT_UPDATE reply can be matched
     * to this edit. Only id, price, type and count are sent in the "changeIndexFactor" event. The
     * sent dialog opens right after the emit, without waiting for any reply. For example, an edit
     * with type 0 sets typeRec to 0, so a later reply of type 3 removes disabled items.
     */
    public void sendEditSocket(String id, String price, int type, int count, int pos, int default_id) {


        JSONObject messageJson = new JSONObject();
        try {

            posRec = pos;
            typeRec = type;
            defuailt_Rec = default_id;

            messageJson.put("id", id);
            messageJson.put("price", price);
            messageJson.put("type", type);
            messageJson.put("count", count);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mSocket.emit("changeIndexFactor", messageJson);
        alertSendSuccessFactor();

    }

    /**
     * Must run before either panel toggle is clicked, because the toggles pass animDown and animUp
     * to setAnimation.
     */
    private void initAnimation() {
        animDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_dialog);
        animUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapActivity = this;
        // Resets a shared flag in Constant each time this screen is created.
        Constant.inAddFacor = false;

        // Every id looked up here must exist in activity_map, or the setText and listener calls
        // below throw a NullPointerException.
        map = findViewById(R.id.map);
        linearCall = findViewById(R.id.linearCall);
        linearReciveSend = findViewById(R.id.linearReciveSend);
        linearReciveUser = findViewById(R.id.linearReciveUser);
        linearPay = findViewById(R.id.linearPay);
        linearPayCach = findViewById(R.id.linearPayCach);
        linearCall_1 = findViewById(R.id.linearCall_1);
        txtKilom = findViewById(R.id.txtKilom);
        imgLinearPay = findViewById(R.id.imgLinearPay);
        linearPayHide = findViewById(R.id.linearPayHide);

        txtTime = findViewById(R.id.txtTime);

        txtNameUser = findViewById(R.id.txtNameUser);
        txtNameUser_1 = findViewById(R.id.txtNameUser_1);
        txtPlate1 = findViewById(R.id.txtPlate1);
        txtPlate2 = findViewById(R.id.txtPlate2);
        txtPlate3 = findViewById(R.id.txtPlate3);
        txtPlate4 = findViewById(R.id.txtPlate4);
        txtNameCar = findViewById(R.id.txtNameCar);
        txtPrice = findViewById(R.id.txtPrice);
        txtNameCar_1 = findViewById(R.id.txtNameCar_1);
        txtPlate11 = findViewById(R.id.txtPlate11);
        txtPlate22 = findViewById(R.id.txtPlate22);
        txtPlate33 = findViewById(R.id.txtPlate33);
        txtPlate44 = findViewById(R.id.txtPlate44);
        imgUser = findViewById(R.id.imgUser);
        txtStar = findViewById(R.id.txtStar);
        linearListRoghan = findViewById(R.id.linearListRoghan);

        rc_factor_khadamat = findViewById(R.id.rc_factor_khadamat);
        linearEditFactor = findViewById(R.id.linearEditFactor);
        txtPrice = findViewById(R.id.txtPrice);
        txtPrice_1 = findViewById(R.id.txtPrice_1);
        rc_roghan_list = findViewById(R.id.rc_roghan_list);
        linearUserAva = findViewById(R.id.linearUserAva);
        linearEditSearch = findViewById(R.id.linearEditSearch);
        editSearch = findViewById(R.id.editSearch);
        imgSearch = findViewById(R.id.imgSearch);
        txtWallet = findViewById(R.id.txtWallet);
        imgUserTop = findViewById(R.id.imgUserTop);
        imgHome = findViewById(R.id.imgHome);
        rc_search_result = findViewById(R.id.rc_search_result);
        linearSendFactorEdit = findViewById(R.id.linearSendFactorEdit);
        imgUserService = findViewById(R.id.imgUserService);
        imgLinearReciveUser = findViewById(R.id.imgLinearReciveUser);
        linearSearchResult = findViewById(R.id.linearSearchResult);
        linearReciveUserHide = findViewById(R.id.linearReciveUserHide);
        linearSearchCeleberate = findViewById(R.id.linearSearchCeleberate);

        linearFaceCele = findViewById(R.id.linearFaceCele);
        txtNumberCele = findViewById(R.id.txtNumberCele);

        // Counter starts from zero so the celebration always runs its full sequence;
        // linearSearchCeleberate is shown here and hidden by countUpToThree at the end.
        counter = 0;
        countUpToThree();
        linearSearchCeleberate.setVisibility(View.VISIBLE);


        // Everything below reads this factor, so it must be non-null, with user, user.car and
        // user.car.brand set, before onCreate continues.
        itemFactorShow = Constant.arrayList_service_factor_list;
        // Runs before any click handler can emit, since those handlers use mSocket directly.
        connectToServer();

        initAnimation();


        // The slide animation is attached to the outer panel, while only its inner part
        // linearPayHide changes visibility. The panel keeps its other children and opens or closes
        // just that part.
        imgLinearPay.setOnClickListener(view -> {
            if (linearPayHide.getVisibility() == View.VISIBLE) {
                linearPay.setAnimation(animDown);
                linearPayHide.setVisibility(View.GONE);
            } else {
                linearPay.setAnimation(animUp);
                linearPayHide.setVisibility(View.VISIBLE);
            }
        });

        // Same toggle pattern as the pay panel, applied to the customer panel and its inner part
        // linearReciveUserHide.
        imgLinearReciveUser.setOnClickListener(view -> {
            if (linearReciveUserHide.getVisibility() == View.VISIBLE) {
                linearReciveUser.setAnimation(animDown);
                linearReciveUserHide.setVisibility(View.GONE);
            } else {
                linearReciveUser.setAnimation(animUp);
                linearReciveUserHide.setVisibility(View.VISIBLE);
            }
        });

        try {
            // If Constant.itemUser is null or getStar throws, the star count falls back to "0".
            txtStar.setText(Constant.itemUser.getStar());
        } catch (Exception e) {
            txtStar.setText("0");
        }
        // The wallet string is parsed as an int and grouped with US separators, so "1500000"
        // becomes "1,500,000" inside the fixed text. A wallet string that is not an integer throws
        // NumberFormatException, which is not caught here.
        txtWallet.setText("موجودی " + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(Constant.itemUser.getWallet())) + " تومان");
        txtKilom.setText(itemFactorShow.kilom);
        txtTime.setText(itemFactorShow.time);
        txtNameUser.setText(itemFactorShow.user.firstname + " " + itemFactorShow.user.lastname);
        txtNameUser_1.setText(itemFactorShow.user.firstname + " " + itemFactorShow.user.lastname);

        txtPlate1.setText(itemFactorShow.user.car.plate_1);
        txtPlate11.setText(itemFactorShow.user.car.plate_1);
        txtPlate2.setText(itemFactorShow.user.car.plate_2);
        txtPlate22.setText(itemFactorShow.user.car.plate_2);
        txtPlate3.setText(itemFactorShow.user.car.plate_3);
        txtPlate33.setText(itemFactorShow.user.car.plate_3);
        txtPlate4.setText(itemFactorShow.user.car.plate_4);
        txtPlate44.setText(itemFactorShow.user.car.plate_4);

        // Both price views show the same total, grouped with US separators; for example, 250000 is
        // shown as "250,000".
        txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));
        txtPrice_1.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));
        txtNameCar.setText(itemFactorShow.user.car.brand.title);
        txtNameCar_1.setText(itemFactorShow.user.car.brand.title);

        try {
            // The placeholder shows while each image loads. The catch covers only exceptions
            // thrown while the request is built, not load failures reported later.
            Picasso.with(this).load("https://images.carservice.example/" + itemFactorShow.user.avatar).placeholder(R.drawable.profile_logo).into(imgUser);
            Picasso.with(this).load(Constant.itemUser.getAvatar()).placeholder(R.drawable.profile_logo).into(imgUserTop);
            Picasso.with(this).load("https://images.carservice.example/" + itemFactorShow.user.avatar).placeholder(R.drawable.profile_logo).into(imgUserService);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Handles USER_PAYMENT. It builds the dialog only while the activity is neither finishing
        // nor destroyed, and posts that work to the main looper so the Dialog is created on the UI
        // thread.
        mFactor_paymet = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isFinishing() && !isDestroyed()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        openAlertPaySuccessDialog();
                    });
                }
            }
        };

        // Handles FACTOR_ADD by re-reading the shared factor and pushing its index and
        // salariedChooseFetched lists into both adapters. The price views are not updated here;
        // the new total is only logged.
        mFactor_add = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                itemFactorShow = Constant.arrayList_service_factor_list;

                adapterFactor.updateList(itemFactorShow.index);
                adapterFactor.notifyDataSetChanged();

                adapterFactorKhadamt.updateList(itemFactorShow.salariedChooseFetched);
                adapterFactorKhadamt.notifyDataSetChanged();

                Methods.LogCat("Factor Ad : " + itemFactorShow.amount_without_discount);
            }

        };

        // Handles USER_ACCEPT_UPDATE. getExtras() must be non-null for the "type" extra to be
        // read. Type 3 leads to the dialog from layout_alert_factor_ok, and any other value leads
        // to the one from layout_alert_factor_faild.
        userAcceptUpdate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                itemFactorShow = Constant.arrayList_service_factor_list;
                int type = intent.getExtras().getInt("type");

                if (type == 3) {

                    // Applies only when the last edit sent by sendEditSocket had type 0. Then
                    // disabled items are removed and the edit record is cleared. With any other
                    // typeRec, the list is refreshed without removal and typeRec is kept.
                    if (typeRec == 0) {

                        // Stepping i back after each removal rechecks the item that moved into
                        // that slot. For enables [1,0,0,1]: index 1 is removed, giving [1,0,1];
                        // index 1 is checked again and removed, giving [1,1]; the last index is
                        // then kept.
                        for (int i = 0; i < itemFactorShow.index.size(); i++) {
                            if (itemFactorShow.index.get(i).enable == 0) {
                                Methods.LogCat("item remove : " + itemFactorShow.index.get(i).ssdp.title);
                                itemFactorShow.index.remove(i);
                                i--;
                            }
                        }
                        adapterFactor.updateList(itemFactorShow.index);
                        adapterFactor.notifyDataSetChanged();

                        adapterFactorKhadamt.updateList(itemFactorShow.salariedChooseFetched);
                        adapterFactorKhadamt.notifyDataSetChanged();

                        typeRec = -1;
                        posRec = -1;

                    } else {
                        adapterFactor.updateList(itemFactorShow.index);
                        adapterFactor.notifyDataSetChanged();
                    }

                    // Dialog opens before the totals and lists below are refreshed; both happen in
                    // the same handler call.
                    alertGetFactorFromUse();

                    txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));
                    txtPrice_1.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));


                    // Shows the factor list container whenever an update of type 3 arrives.
                    linearListRoghan.setVisibility(View.VISIBLE);

                    // Repeats the refresh after either branch, so both adapters end up showing the
                    // current shared lists.
                    adapterFactor.updateList(itemFactorShow.index);
                    adapterFactor.notifyDataSetChanged();

                    adapterFactorKhadamt.updateList(itemFactorShow.salariedChooseFetched);
                    adapterFactorKhadamt.notifyDataSetChanged();


                } else {
                    // For any type other than 3, items with enable == 0 are dropped from the
                    // received factor, and both lists and totals are refreshed from it.
                    for (int i = 0; i < itemFactorShow.index.size(); i++) {
                        if (itemFactorShow.index.get(i).enable == 0) {

                            Methods.LogCat("item remove : " + itemFactorShow.index.get(i).ssdp.title);
                            itemFactorShow.index.remove(i);
                            // stay on this position, the next item has moved into it
                            i--;
                            // Refreshes the adapter after each single removal, inside the loop, in
                            // addition to the update after the loop.
                            adapterFactor.updateList(itemFactorShow.index);
                            adapterFactor.notifyDataSetChanged();
                        }
                    }
                    adapterFactor.updateList(itemFactorShow.index);
                    adapterFactorKhadamt.updateList(itemFactorShow.salariedChooseFetched);
                    txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));
                    txtPrice_1.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));
                    // Failure dialog opens after the totals have been rewritten from the updated
                    // factor.
                    alertGetFactorFromUseFaild();
                }

            }
        };


        // Senders must broadcast through LocalBroadcastManager using exactly these action strings,
        // or these receivers are not called.
        LocalBroadcastManager.getInstance(this).registerReceiver(userAcceptUpdate,
                new IntentFilter("USER_ACCEPT_UPDATE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mFactor_add,
                new IntentFilter("FACTOR_ADD"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mFactor_paymet,
                new IntentFilter("USER_PAYMENT"));
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes the
        // activities above it; finish() then closes this screen.
        imgHome.setOnClickListener(view -> {
            Intent intent = new Intent(MapActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });

        linearCall.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the customer's number filled in and does not place
            // the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemFactorShow.user.mobile));
            startActivity(intent);
        });
        linearCall_1.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemFactorShow.user.mobile));
            startActivity(intent);
        });

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rc_roghan_list.setNestedScrollingEnabled(true);
        rc_roghan_list.setLayoutManager(linearLayoutManager);
        rc_roghan_list.setItemAnimator(new DefaultItemAnimator());
        rc_roghan_list.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rc_factor_khadamat.setNestedScrollingEnabled(true);
        rc_factor_khadamat.setLayoutManager(linearLayoutManager1);
        rc_factor_khadamat.setItemAnimator(new DefaultItemAnimator());
        rc_factor_khadamat.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rc_search_result.setNestedScrollingEnabled(true);
        rc_search_result.setLayoutManager(linearLayoutManager2);
        rc_search_result.setItemAnimator(new DefaultItemAnimator());
        rc_search_result.setHasFixedSize(true);

        // Starting state: the customer panel is shown, and the pay panel stays hidden until
        // linearReciveSend is tapped.
        linearPay.setVisibility(View.GONE);
        linearReciveUser.setVisibility(View.VISIBLE);

        // When a search result is picked, this sends "addIndexFactor" with the factor id, the
        // product id and a count of 1, then clears the search text and hides the results. The
        // factor lists are not changed here; in this class they change only when a broadcast
        // handler refreshes them.
        adapterProductServiceAdd = new AdapterProductServiceAdd(this, arrayListShowSearch, item -> {

            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("id", itemFactorShow.id);
                messageJson.put("product_id", item.getProduct_id());
                messageJson.put("count", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editSearch.setText(item.getName());
            mSocket.emit("addIndexFactor", messageJson);
            editSearch.setText("");
            alertSendSuccessFactor();
            linearSearchResult.setVisibility(View.GONE);
        });
        rc_search_result.setAdapter(adapterProductServiceAdd);

        linearSendFactorEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Switches from the customer panel to the pay panel and sends "userInService" with the
        // factor id. This screen offers no way to switch back.
        linearReciveSend.setOnClickListener(view -> {

            linearPay.setVisibility(View.VISIBLE);
            linearReciveUser.setVisibility(View.GONE);

            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("id", itemFactorShow.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSocket.emit("userInService", messageJson);

        });

        // Both factor adapters start from the lists in the shared factor; the broadcast handlers
        // later replace their contents through updateList.
        adapterFactor = new AdapterFactor(this, itemFactorShow.index, new AdapterFactor.OnItemClickListener() {
            @Override
            public void onItemClick(ItemFactor.Index item) {

            }


        });

        adapterFactorKhadamt = new AdapterFactorKhadamt(this, itemFactorShow.salariedChooseFetched, new AdapterFactorKhadamt.OnItemClickListener() {
            @Override
            public void onItemClick(ItemFactor.SalariedChoose item) {

            }
        });

        rc_roghan_list.setAdapter(adapterFactor);
        rc_factor_khadamat.setAdapter(adapterFactorKhadamt);

        // Opening the edit row clears the search text and hides the user info and cash button.
        // Closing it restores both, so only one of the two rows is visible at a time.
        linearEditFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearEditSearch.getVisibility() == View.GONE) {
                    editSearch.setText("");
                    linearEditSearch.setVisibility(View.VISIBLE);
                    linearUserAva.setVisibility(View.GONE);
                    linearPayCach.setVisibility(View.GONE);
                } else {
                    linearEditSearch.setVisibility(View.GONE);
                    linearUserAva.setVisibility(View.VISIBLE);
                    linearPayCach.setVisibility(View.VISIBLE);
                }
            }
        });

        imgSearch.setOnClickListener(view -> {
            // Empty input does nothing; the earlier results stay as they were.
            if (!editSearch.getText().toString().isEmpty()) {


                String keyword = editSearch.getText().toString();
                arrayListShowSearch.clear();
                Constant.arrayList_service_search_product.clear();
                for (int i = 0; i < Constant.arrayList_service_All.size(); i++) {
                    Methods.LogCat("Product : " + Constant.arrayList_service_All.get(i).getName());
                    // Matching uses String.contains, so it is a case-sensitive substring test. For
                    // example, "oil" matches "Engine oil" but not "Oil filter".
                    if (Constant.arrayList_service_All.get(i).getName().contains(keyword)) {
                        // Matches fill both the shared search list in Constant and the local list
                        // bound to the results adapter; both were cleared above.
                        Constant.arrayList_service_search_product.add(Constant.arrayList_service_All.get(i));
                        arrayListShowSearch.add(Constant.arrayList_service_All.get(i));
                    }

                }

                if (arrayListShowSearch.size() > 0) {
                    linearSearchResult.setVisibility(View.VISIBLE);
                    Methods.LogCat("Product : " + arrayListShowSearch.get(0).getName());
                } else {
                    T.show(this, "شما این محصول را ندارید");
                    linearSearchResult.setVisibility(View.GONE);
                }

                // The click handler already runs on the UI thread, so this refresh runs at once.
                runOnUiThread(() -> {
                    adapterProductServiceAdd.notifyDataSetChanged();
                });


            }
        });

        // Sends "priceNaghd" with the factor id and pay_type "naghd". This handler opens no
        // dialog; the pay-success dialog opens only when a USER_PAYMENT broadcast arrives.
        linearPayCach.setOnClickListener(view -> {
            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("id", itemFactorShow.id);
                messageJson.put("pay_type", "naghd");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSocket.emit("priceNaghd", messageJson);
        });


        // Coordinates are stored as strings and parsed here; a value that is not numeric throws
        // NumberFormatException. A duration of 0 moves the camera and sets zoom 14 without
        // animation.
        map.moveCamera(new LatLng(Double.parseDouble(itemFactorShow.user.lat), Double.parseDouble(itemFactorShow.user.lng)), 0);
        map.setZoom(14, 0);

        addUserMarker(new LatLng(Double.parseDouble(Constant.itemUser.getLat()), Double.parseDouble(Constant.itemUser.getLng())));

        addUserMarkerCar(new LatLng(Double.parseDouble(itemFactorShow.user.lat), Double.parseDouble(itemFactorShow.user.lng)));

        Methods.LogCat(" kilom 2 : " + itemFactorShow.user.lat + " " + itemFactorShow.user.lng);
        // Customer coordinates are passed first; loadKilomFromNeshan adds the provider's own
        // coordinates after them.
        loadKilomFromNeshan(itemFactorShow.user.lat, itemFactorShow.user.lng);


    }



    /**
     * Each call schedules the next one 1.5 s later on a Handler bound to the calling thread.
     * Starting from 0, the text shows 1, 2 and 3 at 0 s, 1.5 s and 3 s. The face is shown at 4.5 s
     * and again at 6 s, and at 7.5 s counter reaches 6 and both views are hidden, with nothing
     * further scheduled.
     */
    private void countUpToThree() {
        if (counter < 3) {
            // Increment the counter and show it
            counter++;
            txtNumberCele.setText(String.valueOf(counter));

            // Repeat the method after a delay of 1.5 seconds
            new Handler().postDelayed(this::countUpToThree, 1500);
        } else if (counter >= 3 && counter < 5) {
            counter++;

            // Keep the face shown for two more rounds
            new Handler().postDelayed(this::countUpToThree, 1500);

            linearFaceCele.setVisibility(View.VISIBLE);
        } else {
            counter++;
            // Hide the celebration views and stop repeating
            linearSearchCeleberate.setVisibility(View.GONE);
            linearFaceCele.setVisibility(View.GONE);
        }

    }


    /**
     * Passes four string arguments to the task: the customer's lat and lng, then the provider's
     * lat and lng from Constant.itemUser. onEnd ignores result and calan and re-reads kilom and
     * time from itemFactorShow.
     */
    private void loadKilomFromNeshan(String lat, String lng) {
        loadKilomNeshan = new LoadKilomNeshan(this, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String result, String calan) {
                txtKilom.setText(itemFactorShow.kilom);
                txtTime.setText(itemFactorShow.time);
            }
        });
        loadKilomNeshan.execute("" + lat, "" + lng, "" + Constant.itemUser.getLat(), "" + Constant.itemUser.getLng());
    }

    /**
     * Removing the previous marker first means repeated calls leave a single provider marker. The
     * resource bitmap is converted to the map SDK's bitmap type and drawn at size 30.
     */
    private void addUserMarker(LatLng loc) {

        if (marker != null)
            map.removeMarker(marker);


        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(30);

        Bitmap userMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_service);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(userMarker));


        // creating marker style object to apply on marker
        MarkerStyle markSt = markStCr.buildStyle();

        // creating marker
        marker = new Marker(loc, markSt);

        // adding marker to the map
        map.addMarker(marker);
    }

    /**
     * Same replace-then-add steps as addUserMarker, using the customer icon at size 50 so it
     * stands out from the provider marker.
     */
    private void addUserMarkerCar(LatLng loc) {

        if (markerCar != null)
            map.removeMarker(markerCar);


        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(50);

        Bitmap userMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_user);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(userMarker));


        // creating marker style object to apply on marker
        MarkerStyle markSt = markStCr.buildStyle();

        // creating marker
        markerCar = new Marker(loc, markSt);

        // adding marker to the map
        map.addMarker(markerCar);
    }


    /**
     * Runs LoadServiceProductSearch with a listener whose callbacks are empty, so nothing on this
     * screen changes when it finishes.
     */
    public void loadApiSerachProduct() {
        loadServiceProductSearch = new LoadServiceProductSearch(
                new LoginListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd(String result, String calan) {

                    }
                });
        loadServiceProductSearch.execute();
    }

    /**
     * Cancelable, so back or an outside tap also closes it, as does a tap on linearMain. The
     * transparent window background lets the layout's own background show. The window fills the
     * screen width and wraps its content in height.
     */
    private void alertSendSuccessFactor() {

        dialogSendFactor = new Dialog(this);
        dialogSendFactor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSendFactor.setCancelable(true);
        dialogSendFactor.setContentView(R.layout.layout_alert_send_factor);

        LinearLayout linearMain = dialogSendFactor.findViewById(R.id.linearMain);

        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSendFactor.dismiss();
            }
        });

        dialogSendFactor.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogSendFactor.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogSendFactor.show();
        dialogSendFactor.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Built like the sent dialog, but with no custom window animation; a tap on linearMain or a
     * cancel closes it.
     */
    private void alertGetFactorFromUse() {

        dialogGetFactorFromUserOk = new Dialog(this);
        dialogGetFactorFromUserOk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetFactorFromUserOk.setCancelable(true);
        dialogGetFactorFromUserOk.setContentView(R.layout.layout_alert_factor_ok);

        LinearLayout linearMain = dialogGetFactorFromUserOk.findViewById(R.id.linearMain);

        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGetFactorFromUserOk.dismiss();
            }
        });

        dialogGetFactorFromUserOk.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogGetFactorFromUserOk.show();
        dialogGetFactorFromUserOk.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both buttons only dismiss the dialog; the factor has already been refreshed by the caller.
     */
    private void alertGetFactorFromUseFaild() {

        dialogGetFactorFromUserFaild = new Dialog(this);
        dialogGetFactorFromUserFaild.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetFactorFromUserFaild.setCancelable(true);
        dialogGetFactorFromUserFaild.setContentView(R.layout.layout_alert_factor_faild);

        Button button_submit_ok = dialogGetFactorFromUserFaild.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogGetFactorFromUserFaild.findViewById(R.id.button_submit_cancel);

        button_submit_ok.setOnClickListener(view -> dialogGetFactorFromUserFaild.dismiss());
        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGetFactorFromUserFaild.dismiss();
            }
        });
        dialogGetFactorFromUserFaild.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogGetFactorFromUserFaild.show();
        dialogGetFactorFromUserFaild.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Not cancelable, so only its button closes it. That button then opens the end dialog, and an
     * exception while building that dialog is logged, leaving this screen open.
     */
    private void openAlertPaySuccessDialog() {

        dialogPaySuccess = new Dialog(this);
        dialogPaySuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaySuccess.setCancelable(false);
        dialogPaySuccess.setContentView(R.layout.layout_alert_pay_success);

        Button button_submit_ok = dialogPaySuccess.findViewById(R.id.button_submit_ok);

        button_submit_ok.setOnClickListener(view -> {
            dialogPaySuccess.dismiss();
            try {
                openAlertPayShowCar();
            } catch (Exception e) {
                Methods.LogCat("user kilom" + e.toString());
            }
        });

        dialogPaySuccess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogPaySuccess.show();
        dialogPaySuccess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * The local plate and car views shadow the activity fields of the same names and are read from
     * the dialog's layout. The dialog is not cancelable, and its button dismisses it, returns to
     * MainActivity with the same flags as the home button, and finishes this screen.
     */
    private void openAlertPayShowCar() {

        dialogShowEnd = new Dialog(this);
        dialogShowEnd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogShowEnd.setCancelable(false);
        dialogShowEnd.setContentView(R.layout.layout_alert_end_service);

        CustomTextView txtPlate1 = dialogShowEnd.findViewById(R.id.txtPlate1);
        CustomTextView txtPlate2 = dialogShowEnd.findViewById(R.id.txtPlate2);
        CustomTextView txtPlate3 = dialogShowEnd.findViewById(R.id.txtPlate3);
        CustomTextView txtPlate4 = dialogShowEnd.findViewById(R.id.txtPlate4);
        CustomTextView txtNameCar = dialogShowEnd.findViewById(R.id.txtNameCar);
        AppCompatButton ok = dialogShowEnd.findViewById(R.id.ok);

        txtPlate1.setText(itemFactorShow.user.car.plate_1);
        txtPlate2.setText(itemFactorShow.user.car.plate_2);
        txtPlate3.setText(itemFactorShow.user.car.plate_3);
        txtPlate4.setText(itemFactorShow.user.car.plate_4);
        txtNameCar.setText(itemFactorShow.user.car.brand.title);

        ok.setOnClickListener(view -> {
            dialogShowEnd.dismiss();

            Intent intent = new Intent(MapActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();


        });

        dialogShowEnd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogShowEnd.show();
        dialogShowEnd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


}
