/*
 * Main screen of the app. It shows the logged-in user's profile, a workspace on/off switch and a
 * grid of category tiles whose products it lists and filters, and it opens dialogs for adding
 * products, labour prices, bank details, document images and incoming factors. onCreate binds
 * views through viewinit, wires the tiles and tab buttons, registers local broadcast receivers and
 * starts the loads for products, served categories and app version. Incoming factors arrive on the
 * FACTOR_LIST broadcast, wait in factorQueue and are shown one at a time, each with a four-minute
 * countdown. Edits and status changes go out over the socket taken from MainService, and replies
 * come back as broadcasts that update the open dialog or the switch.
 */
package com.telvovio.telvovio_service.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterFactor;
import com.telvovio.telvovio_service.adapter.AdapterFactorKhadamt;
import com.telvovio.telvovio_service.adapter.AdapterFactorListServer;
import com.telvovio.telvovio_service.adapter.AdapterProductServiceAdd;
import com.telvovio.telvovio_service.adapter.AdapterProductServiceSearchTitle;
import com.telvovio.telvovio_service.adapter.AdapterReciveService;
import com.telvovio.telvovio_service.asynctask.LoadImageKasbSet;
import com.telvovio.telvovio_service.asynctask.LoadMyServiceCat;
import com.telvovio.telvovio_service.asynctask.LoadRegisterService;
import com.telvovio.telvovio_service.asynctask.LoadServiceDefaultMe;
import com.telvovio.telvovio_service.asynctask.LoadServiceOjratSet;
import com.telvovio.telvovio_service.asynctask.LoadServiceProduct;
import com.telvovio.telvovio_service.asynctask.LoadServiceProductSearch;
import com.telvovio.telvovio_service.asynctask.LoadServiceProductSearchTitle;
import com.telvovio.telvovio_service.asynctask.LoadServiceShabaSet;
import com.telvovio.telvovio_service.asynctask.LoadVersionApp;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.interfaces.UploadCallbacks;
import com.telvovio.telvovio_service.items.ItemCatServiceProduce;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.items.ItemFilesResponse;
import com.telvovio.telvovio_service.items.ItemServiceProduceRegister;
import com.telvovio.telvovio_service.service.ConnectionReciver;
import com.telvovio.telvovio_service.service.MainService;
import com.telvovio.telvovio_service.utils.APIService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.FilesUploadService;
import com.telvovio.telvovio_service.utils.Guid.GuideSequenceController;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;
import com.telvovio.telvovio_service.utils.UploadFilesHelperNew;
import com.squareup.picasso.Picasso;

import io.socket.client.Socket;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    static final int RESPONSE_ALLOW = 0x4;
    /**
     * Public static reference to the latest instance, assigned in onCreate right after viewinit,
     * so other classes can reach the activity through it; onDestroy does not clear it.
     */
    public static MainActivity MainActivity;
    public static Double lat = 0.0, lon = 0.0;
    /**
     * Workspace switch state: the STATUS_WORK receiver sets it true for "online" and false for
     * anything else, and a tap on linearOnOff flips it.
     */
    Boolean onOff = false;
    /**
     * Which document the next picked image belongs to: linearUploadSoe sets 0 and linearUploadKasb
     * sets 1. uploadFileRequest copies it when the upload starts, so the returned name goes to the
     * matching path.
     */
    int soeOrKasb = 0;
    CustomTextView txtName, txtTitle, txtStar, txtonOff, txtNoting, txtStarTwo, txtTimer, txtTopLeft, txtTopRight, txtBottomLeft, txtBottomRight, txtOkhoshbo, txtOYakh, txtOMokamel, txtOTigheh, txtOMaie, txtOGiris,
            txtCBalanc,
            txtCGhal,
            txtCLent,
            txtCPanchar, txtCLastic, txtCMLastic, txtCToiib, txtCRing, txtPlate1, txtPlate2, txtPlate3, txtPlate4, txtRGir, txtRHidrolok, txtRTormoz, txtRMotor, txtRMotortxtOkhoshbo, txtFKabin, txtFRoughan,
            txtFHava, txtFSafi;
    LinearLayout linearOnOff, linearHome, linearCBalanc,
            linearCGhal,
            linearCLent,
            linearCPanchar, linearCLastic, linearCMLastic, linearCToiib, linearCRing, linearFKabin, linearFRoughan, linearFHava, linearFSafi, linearRGir, linearRHidrolik, linearRTormoz, linearRMotor, linearOkhoshbo, linearOYakh,
            linearOMokamel, linearOTigheh, linearOMaie, linearOGiris, linearProfile, linearTrans, linearWallet, linearNotif, linearDetials, linearKala, linearNothig, linearMasrafiSamll, linearMain, linearCharkhSmall,
            linearSafiSamll, linearRoghanSamll, linearName, linearEdit, linearSmalMain, linearPlat, linearProfileChange, linearFilterSelect, linearRoghanSelect, linearOtherSelect, linearOtherDetail, linearCarchSelect;
    RoundedImageView imgCBalanc,
            imgCGhal,
            imgCLent,
            imgCPanchar, imgCLastic, imgCMLastic, imgCToiib, imgCRing, imgFKabin, imgFRoughan, imgFHava, imgFSafi, imgRGir, imgRHidrolik, imgRTormoz, imgRMotor, imgOkhoshbo, imgOYakh, imgOMokamel, imgOTigheh,
            imgOMaie, imgOGiris, imgUser;
    NestedScrollView nestedScrollView;
    RecyclerView rc_roghan_list, rc_service_product;
    SharePref sharePref;
    GoogleApiClient googleApiClient;
    Location mylocation;
    Dialog dialogAddOjrat, dialogAddService, dialogGetFactor, dialogGetKasbImage, dialogAddShaba, dialogSendFactor, dialogDeActive, dialogVersion, dialogGetFactorFromUserFaild, dialogGetFactorlistServer;
    /**
     * selectpath is the local path of the last picked image. selectedSoePath and selectedKasbPath
     * hold the file names the upload returned. The empty string means that document has not been
     * uploaded, which is what the document dialog's submit check tests.
     */
    String selectpath = null, selectedSoePath = "", selectedKasbPath = "";
    int select = 0;
    ProgressDialog mProgressDialog;
    UploadCallbacks mUploadCallbacks;
    ImageView imgAddService, imgKasb, imgSoe;
    MyProgressDialog myProgressDialog;
    /**
     * loadServiceProductSearch also holds a LoadServiceProduct; loadApiServiceProductSearch
     * creates it for the search inside the factor dialog.
     */
    LoadServiceProduct loadServiceProduct, loadServiceProductSearch;
    LoadMyServiceCat loadMyServiceCat;
    LoadImageKasbSet loadImageKasbSet;
    LoadServiceShabaSet loadServiceShabaSet;
    LoadServiceOjratSet loadServiceOjratSet;
    LoadVersionApp loadVersionApp;
    UploadFilesHelperNew mUploadFilesHelper;
    /**
     * Local broadcast receivers created in onCreate. mFactor_accept is registered only between
     * onResume and onPause, and the other four from onCreate until onDestroy.
     */
    BroadcastReceiver mFactor_deiend, mFactor_list, mFactor_accept, statusWorkShop, factor_update_before;
    Boolean call = false;
    /**
     * Socket shared with MainService and set by connectToServer; every emit in this class goes
     * through it, so it must be set before any tap that emits.
     */
    Socket mSocket;
    LoadRegisterService loadRegisterService;
    LoadServiceProductSearchTitle loadServiceProductSearchKala;
    LoadServiceProductSearch loadServiceProductAdd;
    /**
     * arrayListShow holds the products of the chosen category, and filteredList holds the subset
     * matching txtSerach that adapterServiceRogh shows. Both are cleared and refilled rather than
     * replaced, because the adapter was given filteredList in onCreate.
     */
    ArrayList<ItemDefaultServiceProduce> arrayListShow, filteredList;

    ConnectionReciver connectionReciver;
    CustomEditText txtSerach;
    LoadServiceDefaultMe loadServiceDefaultMe;
    AdapterReciveService adapterServiceRogh;
    AdapterFactor adapterFactor;
    AdapterFactorKhadamt adapterFactorKhadamt;
    /**
     * Adapter for the factor dialog's search results, rebuilt by each alertReciveFactor;
     * loadApiServiceProductSearch refreshes whichever instance was built last.
     */
    AdapterProductServiceAdd adapterProductServiceAddNew;
    /**
     * The default notification sound, loaded once in onCreate and played by playRingtone for
     * factor, accept and denial broadcasts.
     */
    private Uri notificationSound;
    private Ringtone ringtone;

    /**
     * Reuses the socket held statically by MainService and asks MainService to connect first when
     * none exists, so this activity and the service share one connection object.
     */
    private void connectToServer() {
        Log.d("Start_Connect","Connecting_Server");
        if(MainService.mSocket == null) {
            MainService.connectToServer();
        }
        mSocket = MainService.mSocket;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statusWorkShop);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_list);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_accept);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_deiend);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(factor_update_before);
        } catch (Exception ignored) {
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        // mFactor_accept listens only while this activity is in the foreground, so an ACCEPT_USER
        // broadcast that arrives while the activity is paused does not start MapActivity from
        // here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFactor_accept);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered again on each resume to match the unregister in onPause. The
        // avatar is reloaded from Constant.itemUser each time, so a change made elsewhere shows on
        // return; exceptions raised while starting the load are ignored and the placeholder stays.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFactor_accept, new IntentFilter("ACCEPT_USER"));
        try {
            Picasso.with(MainActivity.this).load(Constant.itemUser.getAvatar())
                    .placeholder(R.drawable.profile_logo).into(imgUser);
        } catch (Exception ignored) {
        }
    }
    /**
     * Emits a changeIndexFactor event with the id, price, type and count of one factor line. A
     * JSON error is only logged, and the object is still emitted with whatever keys were put
     * before the error. mSocket must already have been set by connectToServer.
     */
    public void sendEditSocket(String id, String price, int type, int count) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("price", price);
            object.put("type", type);
            object.put("count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Methods.LogCat("ChangeIndexFactor : " + object.toString() + "");

        mSocket.emit("changeIndexFactor", object);
    }

    /**
     * Binds every view field from activity_main and creates the two product lists. It must run
     * right after setContentView and before any code in onCreate touches a view or those lists. A
     * few ids are looked up twice, which only assigns the same view again.
     */
    public void viewinit() {
        myProgressDialog = new MyProgressDialog(MainActivity.this);
        sharePref = new SharePref(this);
        linearCarchSelect = findViewById(R.id.linearCarchSelect);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        linearName = findViewById(R.id.linearName);
        linearRoghanSelect = findViewById(R.id.linearRoghanSelect);
        linearOtherSelect = findViewById(R.id.linearOtherSelect);
        linearOtherDetail = findViewById(R.id.linearOtherDetail);

        linearFilterSelect = findViewById(R.id.linearFilterSelect);
        linearHome = findViewById(R.id.linearHome);
        linearProfileChange = findViewById(R.id.linearProfileChange);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        linearEdit = findViewById(R.id.linearEdit);


        rc_roghan_list = findViewById(R.id.rc_roghan_list);


        txtNoting = findViewById(R.id.txtNoting);
        txtStar = findViewById(R.id.txtStar);
        txtStarTwo = findViewById(R.id.txtStarTwo);
        txtName = findViewById(R.id.txtName);
        txtTitle = findViewById(R.id.txtTitle);

        imgAddService = findViewById(R.id.imgAddService);
        linearNothig = findViewById(R.id.linearNothig);

        linearOnOff = findViewById(R.id.linearOnOff);
        imgUser = findViewById(R.id.imgUser);
        txtonOff = findViewById(R.id.txtonOff);
        linearCBalanc = findViewById(R.id.linearCBalanc);
        linearKala = findViewById(R.id.linearKala);

        txtSerach = findViewById(R.id.txtSerach);

        linearDetials = findViewById(R.id.linearDetials);
        linearHome = findViewById(R.id.linearHome);

        linearCGhal = findViewById(R.id.linearCGhal);
        linearCLent = findViewById(R.id.linearCLent);
        linearCPanchar = findViewById(R.id.linearCPanchar);
        linearCLastic = findViewById(R.id.linearCLastic);
        linearCMLastic = findViewById(R.id.linearCMLastic);
        linearCToiib = findViewById(R.id.linearCToiib);
        linearCRing = findViewById(R.id.linearCRing);

        linearFKabin = findViewById(R.id.linearFKabin);
        linearFRoughan = findViewById(R.id.linearFRoughan);
        linearFHava = findViewById(R.id.linearFHava);
        linearFSafi = findViewById(R.id.linearFSafi);

        linearRGir = findViewById(R.id.linearRGir);
        linearRHidrolik = findViewById(R.id.linearRHidrolik);
        linearRTormoz = findViewById(R.id.linearRTormoz);
        linearRMotor = findViewById(R.id.linearRMotor);

        linearOkhoshbo = findViewById(R.id.linearOkhoshbo);
        linearOYakh = findViewById(R.id.linearOYakh);
        linearOMokamel = findViewById(R.id.linearOMokamel);
        linearOTigheh = findViewById(R.id.linearOTigheh);
        linearOMaie = findViewById(R.id.linearOMaie);
        linearOGiris = findViewById(R.id.linearOGiris);
        linearCharkhSmall = findViewById(R.id.linearCharkhSmall);
        linearSafiSamll = findViewById(R.id.linearSafiSamll);
        linearRoghanSamll = findViewById(R.id.linearRoghanSamll);
        linearMasrafiSamll = findViewById(R.id.linearMasrafiSamll);
        linearMain = findViewById(R.id.linearMain);
        linearSmalMain = findViewById(R.id.linearSmalMain);
        linearPlat = findViewById(R.id.linearPlat);

        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);

        txtName = findViewById(R.id.txtName);
        imgUser = findViewById(R.id.imgUser);
        txtPlate1 = findViewById(R.id.txtPlate1);
        txtPlate2 = findViewById(R.id.txtPlate2);
        txtPlate3 = findViewById(R.id.txtPlate3);
        txtPlate4 = findViewById(R.id.txtPlate4);

        txtCBalanc = findViewById(R.id.txtCBalanc);
        txtCGhal = findViewById(R.id.txtCGhal);
        txtCLent = findViewById(R.id.txtCLent);
        txtCPanchar = findViewById(R.id.txtCPanchar);
        txtCLastic = findViewById(R.id.txtCLastic);
        txtCMLastic = findViewById(R.id.txtCMLastic);
        txtCToiib = findViewById(R.id.txtCToiib);
        txtCRing = findViewById(R.id.txtCRing);

        txtFKabin = findViewById(R.id.txtFKabin);
        txtFRoughan = findViewById(R.id.txtFRoughan);
        txtFHava = findViewById(R.id.txtFHava);
        txtFSafi = findViewById(R.id.txtFSafi);

        txtRGir = findViewById(R.id.txtRGir);
        txtRHidrolok = findViewById(R.id.txtRHidrolok);
        txtRTormoz = findViewById(R.id.txtRTormoz);
        txtRMotor = findViewById(R.id.txtRMotor);

        txtOkhoshbo = findViewById(R.id.txtOkhoshbo);
        txtOYakh = findViewById(R.id.txtOYakh);
        txtOMokamel = findViewById(R.id.txtOMokamel);
        txtOTigheh = findViewById(R.id.txtOTigheh);
        txtOMaie = findViewById(R.id.txtOMaie);
        txtOGiris = findViewById(R.id.txtOGiris);

        imgCBalanc = findViewById(R.id.imgCBalanc);
        imgCGhal = findViewById(R.id.imgCGhal);
        imgCLent = findViewById(R.id.imgCLent);
        imgCPanchar = findViewById(R.id.imgCPanchar);
        imgCLastic = findViewById(R.id.imgCLastic);
        imgCMLastic = findViewById(R.id.imgCMLastic);
        imgCToiib = findViewById(R.id.imgCToiib);
        imgCRing = findViewById(R.id.imgCRing);

        imgFKabin = findViewById(R.id.imgFKabin);
        imgFRoughan = findViewById(R.id.imgFRoughan);
        imgFHava = findViewById(R.id.imgFHava);

        imgRGir = findViewById(R.id.imgRGir);
        imgRHidrolik = findViewById(R.id.imgRHidrolik);
        imgRTormoz = findViewById(R.id.imgRTormoz);
        imgRMotor = findViewById(R.id.imgRMotor);

        imgOkhoshbo = findViewById(R.id.imgOkhoshbo);
        imgOYakh = findViewById(R.id.imgOYakh);
        imgOMokamel = findViewById(R.id.imgOMokamel);
        imgOTigheh = findViewById(R.id.imgOTigheh);
        imgOMaie = findViewById(R.id.imgOMaie);
        imgOGiris = findViewById(R.id.imgOGiris);

        imgFSafi = findViewById(R.id.imgFSafi);

        // The lists are created here, so they exist before onCreate passes filteredList to
        // adapterServiceRogh.
        arrayListShow = new ArrayList<>();
        filteredList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewinit();
        MainActivity = this;

        // Marks the session as logged in and clears the factor-in-progress flag that
        // alertReciveFactor sets to true.
        Constant.isLogged = true;
        Constant.inAddFacor = false;

        // All four tab buttons start gray and all four group panels start visible. The first tap
        // on a tab narrows the view to that tab's group and turns its button blue.
        linearSafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                R.drawable.bg_circle_gray_low));
        linearCharkhSmall.setBackground(ContextCompat.getDrawable(MainActivity.this,
                R.drawable.bg_circle_gray_low));
        linearMasrafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                R.drawable.bg_circle_gray_low));
        linearRoghanSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                R.drawable.bg_circle_gray_low));

        linearCarchSelect.setVisibility(View.VISIBLE);
        linearRoghanSelect.setVisibility(View.VISIBLE);
        linearFilterSelect.setVisibility(View.VISIBLE);
        linearOtherSelect.setVisibility(View.VISIBLE);
        // The product panel and the empty-state view both stay hidden until selectItem decides
        // whether the chosen category has products.
        linearKala.setVisibility(View.GONE);

        linearNothig.setVisibility(View.GONE);

        // Each of the four tab listeners shows exactly one group panel, paints its own button blue
        // and the other three gray. The listeners differ only in which panel and which button that
        // is.
        linearCharkhSmall.setOnClickListener(view -> {

            linearCarchSelect.setVisibility(View.VISIBLE);
            linearRoghanSelect.setVisibility(View.GONE);
            linearFilterSelect.setVisibility(View.GONE);
            linearOtherSelect.setVisibility(View.GONE);

            linearCharkhSmall.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_blue_low));
            linearSafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearRoghanSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearMasrafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
        });
        linearRoghanSamll.setOnClickListener(view -> {

            linearCarchSelect.setVisibility(View.GONE);
            linearRoghanSelect.setVisibility(View.VISIBLE);
            linearFilterSelect.setVisibility(View.GONE);
            linearOtherSelect.setVisibility(View.GONE);

            linearCharkhSmall.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearSafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearRoghanSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_blue_low));
            linearMasrafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
        });
        linearSafiSamll.setOnClickListener(view -> {

            linearCarchSelect.setVisibility(View.GONE);
            linearRoghanSelect.setVisibility(View.GONE);
            linearFilterSelect.setVisibility(View.VISIBLE);
            linearOtherSelect.setVisibility(View.GONE);

            linearCharkhSmall.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearSafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_blue_low));
            linearRoghanSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearMasrafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
        });
        linearMasrafiSamll.setOnClickListener(view -> {

            linearCarchSelect.setVisibility(View.GONE);
            linearRoghanSelect.setVisibility(View.GONE);
            linearFilterSelect.setVisibility(View.GONE);
            linearOtherSelect.setVisibility(View.VISIBLE);

            linearCharkhSmall.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearSafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearRoghanSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_gray_low));
            linearMasrafiSamll.setBackground(ContextCompat.getDrawable(MainActivity.this,
                    R.drawable.bg_circle_blue_low));
        });

        // Runs the guided tour only while the saved flag is false. The flag is saved right after
        // the start is scheduled, so leaving the screen before or during the tour still stops it
        // from running again.
        if (!sharePref.getGuid()) {
            GuideSequenceController guideController = new GuideSequenceController(this);

            // Scroll each guide target into view before its step is shown
            guideController.setOnStepPrepareListener((targetView, onFinished) -> nestedScrollView.post(() -> {
                // getTop is measured from the target's parent, so the scroll lands on the target
                // when that parent is the scroll content. The 300 ms wait lets smoothScrollTo move
                // before the step is drawn.
                int targetY = targetView.getTop();
                nestedScrollView.smoothScrollTo(0, targetY);
                new Handler(Looper.getMainLooper()).postDelayed(onFinished, 300);
            }));


            guideController.addStep(imgUser, "پروفایل", "با لمس تصویر میتوانید وارد پروفایل شوید و اطلاعات خود را ثبت و یا تغییر دهید");
            guideController.addStep(linearOnOff, "وضعیت اتو سرویس", "می توانید وضعیت خود را به خاموش یا روشن برای سرویس دهی تغییر دهید");
            guideController.addStep(linearCBalanc, "ثبت اجرت خدمات", "برای ثبت دستمزد خدمات روی دکمه را چند ثانیه نگهدارید");
            guideController.addStep(linearRoghanSamll, "خدمات تعویض روغن", "با لمس این دکمه میتوانید انواع روغن را مشاهده کرده و گزینه مورد نظر را انتخاب کنید");
            guideController.addStep(linearSafiSamll, "خدمات فیلتر و صافی", "با لمس این دکمه میتوانید انواع فیلتر را مشاهده کرده و گزینه مورد نظر را انتخاب کنید");
            guideController.addStep(linearCharkhSmall, "خدمات چرخ و لاستیک", "با لمس این دکمه میتوانید خدمات چرخ را مشاهده کرده و گزینه مورد نظر را انتخاب کنید");
            guideController.addStep(linearMasrafiSamll, "سایر خدمات", "با لمس این دکمه میتوانید سایر خدمات را مشاهده کرده و گزینه مورد نظر را انتخاب کنید");

            // Starting 500 ms later gives the layout a pass, so the target views have positions
            // before the first step measures them.
            new Handler().postDelayed(guideController::start, 500);


            sharePref.setGuid(true);
        }


        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notificationSound);
        mFactor_list = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                Methods.LogCat("SOCKET Service Factor recive main");

                // The shared Constant factor object is queued by reference. The ringtone plays on
                // every arrival, including a factor that only joins the queue behind a dialog that
                // is already open.
                factorQueue.add(Constant.arrayList_service_factor_list);
                // A dialog opens only when none is showing. Otherwise the open dialog's dismiss
                // listener reaches this factor later through showNextFactorDialog.
                if (!isDialogShowing) {
                    showNextFactorDialog();
                }
                playRingtone();
            }
        };
        txtSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters again from arrayListShow rather than from the previous
                // result, so deleting characters widens the list: typing "oi" and then deleting
                // back to "o" brings back every name that contains "o".
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each ItemUI ties one tile to status (background variant 0 to 6), cat (matched against
        // product cat_id and served service ids), def_id and charck. def_id is 4 for the C tiles,
        // 2 for the F tiles, 1 for the R tiles and 3 for the O tiles, and charck is 1 only for the
        // eight C tiles.
        items.add(new ItemUI(linearCBalanc, imgCBalanc, txtCBalanc, 1, 20, 4, 1));
        items.add(new ItemUI(linearCGhal, imgCGhal, txtCGhal, 0, 26, 4, 1));
        items.add(new ItemUI(linearCLent, imgCLent, txtCLent, 0, 19, 4, 1));
        items.add(new ItemUI(linearCPanchar, imgCPanchar, txtCPanchar, 2, 18, 4, 1));
        items.add(new ItemUI(linearCLastic, imgCLastic, txtCLastic, 3, 17, 4, 1));
        items.add(new ItemUI(linearCMLastic, imgCMLastic, txtCMLastic, 0, 27, 4, 1));
        items.add(new ItemUI(linearCToiib, imgCToiib, txtCToiib, 0, 24, 4, 1));
        items.add(new ItemUI(linearCRing, imgCRing, txtCRing, 4, 22, 4, 1));


        items.add(new ItemUI(linearFKabin, imgFKabin, txtFKabin, 6, 11, 2, 0));
        items.add(new ItemUI(linearFRoughan, imgFRoughan, txtFRoughan, 0, 12, 2, 0));
        items.add(new ItemUI(linearFHava, imgFHava, txtFHava, 0, 9, 2, 0));
        items.add(new ItemUI(linearFSafi, imgFSafi, txtFSafi, 5, 10, 2, 0));


        items.add(new ItemUI(linearRGir, imgRGir, txtRGir, 6, 4, 1, 0));
        items.add(new ItemUI(linearRHidrolik, imgRHidrolik, txtRHidrolok, 0, 3, 1, 0));
        items.add(new ItemUI(linearRTormoz, imgRTormoz, txtRTormoz, 0, 2, 1, 0));
        items.add(new ItemUI(linearRMotor, imgRMotor, txtRMotor, 5, 1, 1, 0));


        items.add(new ItemUI(linearOkhoshbo, imgOkhoshbo, txtOkhoshbo, 1, 25, 3, 0));
        items.add(new ItemUI(linearOYakh, imgOYakh, txtOYakh, 0, 13, 3, 0));
        items.add(new ItemUI(linearOMokamel, imgOMokamel, txtOMokamel, 2, 14, 3, 0));
        items.add(new ItemUI(linearOTigheh, imgOTigheh, txtOTigheh, 3, 23, 3, 0));
        items.add(new ItemUI(linearOMaie, imgOMaie, txtOMaie, 0, 15, 3, 0));
        items.add(new ItemUI(linearOGiris, imgOGiris, txtOGiris, 4, 16, 3, 0));


        for (ItemUI item : items) {
            item.container.setOnClickListener(v -> selectItem(item, items, v.getContext()));
        }


        // A tap on a tile selects its category and filters the product list. A long press opens
        // the labour price dialog for that tile's cat and returns true, so the long press does not
        // also count as a tap.
        for (ItemUI item : items) {
            item.container.setOnClickListener(
                    v -> selectItem(item, items, v.getContext())
            );

            item.container.setOnLongClickListener(
                    v -> {
                        alertAddOjrat(item);
                        return true;
                    }
            );
        }

        mFactor_accept = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // MapActivity is started, with the sound, only when Methods.isActivityRunning
                // reports it as not running, so repeated ACCEPT_USER broadcasts do not open it
                // again while it is up.
                if (Methods.isActivityRunning(context, MapActivity.class)) {

                } else {
                    playRingtone();
                    Intent intent1 = new Intent(MainActivity.this, MapActivity.class);
                    startActivity(intent1);
                }
            }
        };
        mFactor_deiend = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A denial that arrives while the activity is finishing or destroyed is dropped
                // instead of opening a dialog.
                if (isFinishing() || isDestroyed()) {
                } else {

                    playRingtone();
                    alertGetFactorFromUseFaild();
                }
            }
        };
        // adapterFactor and adapterFactorKhadamt exist only after the first factor dialog has been
        // built, and the catch absorbs updates that arrive earlier. The reply replaces the open
        // dialog's factor when it carries that factor's id, and the dialog shows its lists and
        // total; a reply about another factor is ignored.
        factor_update_before = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The check extra is a factor in JSON. A missing or malformed extra, or a null
                    // result, ends in the catch with nothing changed. Example: with factor 57
                    // open, a reply for 57 whose amount_without_discount is 1250000 makes txtPrice
                    // show "1,250,000".
                    ItemFactor item = new Gson().fromJson(intent.getStringExtra("check"), ItemFactor.class);
                    if (item.id != itemFactorShow.id) {
                        return;
                    }
                    itemFactorShow = item;
                    adapterFactor.setItems(itemFactorShow.index);
                    adapterFactorKhadamt.setItems(itemFactorShow.salariedChooseFetched);
                    txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(itemFactorShow.amount_without_discount));

                    adapterFactor.notifyDataSetChanged();
                    adapterFactorKhadamt.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
            }
        };
        // Starts the version check. Its result arrives later through onEnd, so its dialog can open
        // on top of the dialogs opened below.
        loadVersionApi();

        // Registered here and unregistered only in onDestroy, so factor lists, denials and factor
        // updates are still handled while another activity is in front of this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFactor_deiend, new IntentFilter("USER_DENIED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mFactor_list, new IntentFilter("FACTOR_LIST"));
        LocalBroadcastManager.getInstance(this).registerReceiver(factor_update_before, new IntentFilter("FACTOR_UPDATE_BEFORE"));


        // Must run before any user action, because the switch and the factor dialogs call mSocket
        // directly.
        connectToServer();

        myProgressDialog = new MyProgressDialog(MainActivity.this);
        // The horizontal 0 to 100 progress bar that mUploadCallbacks drives while a document image
        // uploads.
        mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setMessage("در حال ارسال ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        statusWorkShop = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Extract data included in the Intent
                try {
                    String message = intent.getStringExtra("check");
                    // Only the exact string "online" counts as active. Any other value turns the
                    // switch red and sets onOff false. A missing extra makes equals throw into the
                    // catch, and the switch keeps its state.
                    if (!message.equals("online")) {

                        linearOnOff.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_red_medium));
                        linearProfileChange.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_red_round_low_line));
                        txtonOff.setText("غیرفعال");
                        onOff = false;

                    } else {
                        linearOnOff.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_green_medium));
                        linearProfileChange.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_green_round_low_line));
                        txtonOff.setText("فعال");
                        onOff = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(statusWorkShop, new IntentFilter("STATUS_WORK"));

        // The bar is shown on the first progress report rather than when the upload starts.
        // onError also resets it to 0, so the next upload starts from an empty bar.
        mUploadCallbacks = new UploadCallbacks() {
            @Override
            public void onUpdate(int percentage, String filec) {
                Methods.LogCat("percentage " + percentage);
                if (!mProgressDialog.isShowing())
                    mProgressDialog.show();
                mProgressDialog.setProgress(percentage);


            }

            @Override
            public void onError(String file) {
                Methods.LogCat("on error " + file);
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                mProgressDialog.setProgress(0);
            }

            @Override
            public void onFinish(String file) {
                Methods.LogCat("on finish " + file + "fffo;e is fil" +
                        "efff");
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        };


        LinearLayoutManager mLayoutManager_db = new LinearLayoutManager(this);
        rc_roghan_list.setNestedScrollingEnabled(true);
        rc_roghan_list.setLayoutManager(mLayoutManager_db);
        rc_roghan_list.setItemAnimator(new DefaultItemAnimator());
        rc_roghan_list.setHasFixedSize(true);


        // rc_roghan_list shows filteredList, and the item callback passed here is empty.
        adapterServiceRogh = new AdapterReciveService(MainActivity.this, filteredList,
                item -> {

                }
        );
        rc_roghan_list.setAdapter(adapterServiceRogh);


        // The edit button is a second way into the add-service dialog.
        linearEdit.setOnClickListener(view -> {
            imgAddService.performClick();
        });
        imgAddService.setOnClickListener(view -> {
            alertAddService();
        });


        // Startup checks on the logged-in user, each opening its own dialog. Bank details open
        // when shaba or card is the string "null" or "0". Document images open when either image
        // is still "/def.png". A blocking dialog opens when active is "0". Several can open at
        // once, stacked.
        if (Constant.itemUser.getShaba().equals("null") || Constant.itemUser.getShaba().equals("0") || Constant.itemUser.getCard().equals("null") || Constant.itemUser.getCard().equals("0")) {

            alertAddShaba();
        }
        if (Constant.itemUser.getSoe().equals("/def.png") || Constant.itemUser.getKasb().equals("/def.png")) {
            alertGetKasbImage();
        }
        if (Constant.itemUser.getActive().equals("0")) {
            openAlertDeActive();
        }
        // The string "null" is treated as no title, and a fixed placeholder title is shown
        // instead.
        if (!Constant.itemUser.getTitle().equals("null")) {

            txtTitle.setText(Constant.itemUser.getTitle());
        } else {
            txtTitle.setText("نام تعمیرگاه شما");

        }
        txtName.setText(Constant.itemUser.getFname() + " " + Constant.itemUser.getLname());
        txtStar.setText(Constant.itemUser.getStar());
        txtStarTwo.setText(Constant.itemUser.getStar());
        // Loads the provider's own products and the categories they serve. The second load
        // highlights the served tiles; a later tap restyles every tile through selectItem.
        loadApiServiceProductMe();
        loadApiDefaultMyCat();
        try {
            Picasso.with(MainActivity.this).load(Constant.itemUser.getAvatar())
                    .placeholder(R.drawable.profile_logo).into(imgUser);
        } catch (Exception ignored) {

        }

        // The tap updates the switch at once and emits statusWorkspace with no payload. The
        // STATUS_WORK receiver sets the switch again from its check extra whenever that broadcast
        // arrives.
        linearOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!onOff) {
                    linearOnOff.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_red_medium));
                    linearProfileChange.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_red_round_low_line));
                    txtonOff.setText("غیرفعال");
                    onOff = true;

                    mSocket.emit("statusWorkspace");

                } else {
                    linearOnOff.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_green_medium));
                    linearProfileChange.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_green_round_low_line));
                    txtonOff.setText("فعال");
                    onOff = false;


                    mSocket.emit("statusWorkspace");
                }
            }
        });


        // The profile, transactions, wallet and notifications buttons each open their own activity
        // on top of this one; linearHome's handler is empty.
        linearProfile.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(intent);


        });
        linearHome.setOnClickListener(view -> {

        });
        linearTrans.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, TransactionActivity.class);
            startActivity(intent);


        });

        linearWallet.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, WalletActivity.class);
            startActivity(intent);


        });
        linearNotif.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, NotifActivity.class);
            startActivity(intent);


        });


    }

    /**
     * Incoming factors wait here in arrival order. isDialogShowing keeps the factor dialog to one
     * at a time. Both fields are field initialisers, so they exist before onCreate runs.
     * countDownTimer, itemFactorShow and txtPrice are the open dialog's countdown, factor and
     * total.
     */
    private Queue<ItemFactor> factorQueue = new LinkedList<>();
    private boolean isDialogShowing = false;
    private CountDownTimer countDownTimer;
    private ItemFactor itemFactorShow;
    private CustomTextView txtPrice;

    /**
     * Polls the oldest waiting factor and opens it, or clears isDialogShowing when the queue is
     * empty. It is called by the FACTOR_LIST receiver when no dialog is up and by the dialog's
     * dismiss listener, so three queued factors show one after another, each after the previous
     * one closes.
     */
    private void showNextFactorDialog() {
        if (factorQueue.isEmpty()) {
            isDialogShowing = false;
            return;
        }

        isDialogShowing = true;
       ItemFactor item= factorQueue.poll();
       alertReciveFactor(item);

    }

    /**
     * Rebuilds filteredList from arrayListShow. Empty text restores the whole category; other text
     * keeps names containing it, ignoring case. Example: "Fil" keeps "Air filter" and "Oil
     * Filter". Lower-casing uses Locale.ROOT, so the match does not depend on the device language.
     */
    private void filterList(String text) {
        filteredList.clear();

        if (text.isEmpty()) {
            // اگر متن جستجو خالی بود، کل لیست نمایش داده شود
            filteredList.addAll(arrayListShow);
        } else {
            // عبارت جستجو را به حروف کوچک تبدیل می‌کنیم
            String query = text.toLowerCase(Locale.ROOT);

            for (ItemDefaultServiceProduce item : arrayListShow) {
                // اگر اسم محصول شامل متن جستجو شده بود، آن را به لیست نمایش اضافه می‌کنیم
                if (item.getName().toLowerCase(Locale.ROOT).contains(query)) {
                    filteredList.add(item);
                }
            }
        }
        adapterServiceRogh.notifyDataSetChanged();
    }

    /**
     * Makes the tapped tile the only selected one, stores it in selectedItem, and replaces the
     * product list with the entries of Constant.arrayList_service_All whose trimmed cat_id parses
     * to the tile's cat. Example: tapping linearCPanchar (cat 18) keeps cat_id " 18" and drops
     * "17"; a non-numeric cat_id is logged and skipped. This also replaces the highlighting set by
     * loadApiDefaultMyCat.
     */
    private void selectItem(ItemUI selected, List<ItemUI> items, Context context) {
        selectedItem = selected;
        ArrayList<ItemDefaultServiceProduce> newFilteredList = new ArrayList<>();

        for (ItemUI item : items) {
            if (item == selected) {
                for (ItemDefaultServiceProduce model : Constant.arrayList_service_All) {
                    Methods.LogCat("Model cat_id: " + model.getCat_id() + " | Item cat: " + item.cat);


                    try {
                        int modelCatId = Integer.parseInt(model.getCat_id().trim());

                        if (modelCatId == item.cat) {


                            newFilteredList.add(model); // اضافه کن به لیست جدید
                            Methods.LogCat("Matched: " + model.getCat_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The empty-state view takes the product panel's place when the category has no
                // products.
                if (newFilteredList.size() > 0) {
                    linearKala.setVisibility(View.VISIBLE);
                    linearNothig.setVisibility(View.GONE);
                } else {
                    linearKala.setVisibility(View.GONE);
                    linearNothig.setVisibility(View.VISIBLE);

                }
                Methods.LogCat("Model cat_id: " + item.cat);
                setSelectedStyle(item, context);
            } else {
                setDefaultStyle(item, context);
            }
        }
        // فقط یک بار clear و addAll کن
        arrayListShow.clear();
        // filteredList starts out equal to the whole category; text already in txtSerach filters
        // it again only on the next text change.
        filteredList.clear();
        arrayListShow.addAll(newFilteredList);
        filteredList.addAll(newFilteredList);
        adapterServiceRogh.notifyDataSetChanged();
    }

    /**
     * status picks one of seven background variants, 0 to 6. Any other value keeps the current
     * background, but the label and icon still turn white.
     */
    private void setSelectedStyle(ItemUI item, Context context) {
        switch (item.status) {
            case 0:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_all_fix)
                );
                break;
            case 1:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_top_right)
                );
                break;
            case 2:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_top_left)
                );
                break;
            case 3:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_down_right)
                );
                break;
            case 4:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_down_left)
                );
                break;
            case 5:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_top_down_left)
                );
                break;
            case 6:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_primary_top_down_right)
                );
                break;
        }

        item.label.setTextColor(ContextCompat.getColor(context, R.color.white));
        item.icon.setColorFilter(
                ContextCompat.getColor(context, R.color.white),
                PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * Uses the same status mapping as setSelectedStyle with the gray variants, and returns the
     * label and icon to the theme colours. After selectItem, every tile in items has one of the
     * two styles.
     */
    private void setDefaultStyle(ItemUI item, Context context) {
        switch (item.status) {
            case 0:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_all_fix)
                );
                break;
            case 1:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_top_right)
                );
                break;
            case 2:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_top_left)
                );
                break;
            case 3:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_down_right)
                );
                break;
            case 4:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_down_left)
                );
                break;
            case 5:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_top_down_left)
                );
                break;
            case 6:
                item.container.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low_top_down_right)
                );
                break;
        }

        item.label.setTextColor(ContextCompat.getColor(context, R.color.text_main_telvovio));
        item.icon.setColorFilter(
                ContextCompat.getColor(context, R.color.edit_medium_telvovio),
                PorterDuff.Mode.SRC_IN
        );
    }


    /**
     * Clears the oil list and the full product list before the request. When the request ends, the
     * product panel is shown only if the oil list has entries; otherwise the empty-state view is
     * shown. The task runs with two empty arguments.
     */
    private void loadApiServiceProduct() {
        loadServiceProduct = new LoadServiceProduct(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_service_oil.clear();
                Constant.arrayList_service_All.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                if (Constant.arrayList_service_oil.size() > 0) {
                    linearKala.setVisibility(View.VISIBLE);
                    adapterServiceRogh.notifyDataSetChanged();
                } else {
                    linearKala.setVisibility(View.GONE);
                    linearNothig.setVisibility(View.VISIBLE);
                }

            }
        });
        loadServiceProduct.execute("", "");
    }


    /**
     * Highlights the tiles of the categories the provider serves. onEnd collects each entry's
     * trimmed service_id into a set, gives every tile whose cat is in the set the selected style
     * and every other tile the default style. Example: ids "20" and " 18" highlight linearCBalanc
     * and linearCPanchar. It runs again after a labour price is saved.
     */
    private void loadApiDefaultMyCat() {
        loadMyServiceCat = new LoadMyServiceCat(new LoginListener() {
            @Override
            public void onStart() {
               myProgressDialog.show();
                Constant.arrayList_service_cat_All.clear();
            }

            @Override
            public void onEnd(String success, String message) {

                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                Set<Integer> fastIds = new HashSet<>();
                for (ItemCatServiceProduce f : Constant.arrayList_service_cat_All) {
                 int id = Integer.parseInt(f.getService_id().trim());
                    fastIds.add(id);
                }
                for (ItemUI it : items) {

                    if (fastIds.contains(it.cat)) {
                        setSelectedStyle(it, MainActivity.this);
                    } else {

                        setDefaultStyle(it, MainActivity.this);
                    }
                }
            }


        });
        loadMyServiceCat.execute();
    }

    /**
     * Reloads the full product list: Constant.arrayList_service_All is cleared in onStart and
     * copied into arrayListShow in onEnd. When a tile was tapped earlier, selectItem runs again,
     * so the list is narrowed to that category again.
     */
    private void loadApiServiceProductMe() {
        loadServiceDefaultMe = new LoadServiceDefaultMe(new LoginListener() {
            @Override
            public void onStart() {

                Constant.arrayList_service_All.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                arrayListShow.clear();
                arrayListShow.addAll(Constant.arrayList_service_All);
                if (selectedItem != null) {
                    selectItem(selectedItem, items, MainActivity.this);
                }

                adapterServiceRogh.notifyDataSetChanged();
            }
        });
        loadServiceDefaultMe.execute();
    }

    /**
     * Dialog for adding one product with its own price. A group button loads that group's
     * products, or a typed name is searched; picking a row from either list copies it into
     * selectedRegister. Submit needs a picked product and a price, adds selectedRegister as the
     * only entry of the register list cleared above, and starts loadApiRegisterServiceSelect.
     */
    private void alertAddService() {
        Constant.arrayList_select_service_product_register.clear();

        dialogAddService = new Dialog(MainActivity.this);
        dialogAddService.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddService.setCancelable(true);
        dialogAddService.setContentView(R.layout.layout_alert_add_service);
        // One-element arrays let the lambdas below change these values. selectedDefualtId stays
        // "0" until a group button is tapped, and a name search made before that runs with group
        // "0".
        String[] selectedDefualtId = {"0"};
        Boolean[] linear_list_focus = {false};

        Button button_submit_ok = dialogAddService.findViewById(R.id.button_submit_ok);
        LinearLayout linearCharkh = dialogAddService.findViewById(R.id.linearCharkh);
        LinearLayout linearMasrafi = dialogAddService.findViewById(R.id.linearMasrafi);
        LinearLayout linearRoghan = dialogAddService.findViewById(R.id.linearRoghan);
        LinearLayout linearSafi = dialogAddService.findViewById(R.id.linearSafi);
        LinearLayout linear_list_product = dialogAddService.findViewById(R.id.linear_list_product);

        RecyclerView rc_list_product = dialogAddService.findViewById(R.id.rc_list_product);
        RecyclerView rc_list_product_title = dialogAddService.findViewById(R.id.rc_list_product_title);
        CustomEditText editNameSearch = dialogAddService.findViewById(R.id.editNameSerach);
        CustomEditText editprice = dialogAddService.findViewById(R.id.editprice);
        ImageView imgDown = dialogAddService.findViewById(R.id.imgDown);
        ImageView imgSearchKala = dialogAddService.findViewById(R.id.imgSearchKala);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        LinearLayoutManager linearLayoutManagerTitle = new LinearLayoutManager(MainActivity.this);
        rc_list_product.setNestedScrollingEnabled(true);
        rc_list_product.setLayoutManager(linearLayoutManager);
        rc_list_product.setItemAnimator(new DefaultItemAnimator());
        rc_list_product.setHasFixedSize(true);
        rc_list_product_title.setNestedScrollingEnabled(true);
        rc_list_product_title.setLayoutManager(linearLayoutManagerTitle);
        rc_list_product_title.setItemAnimator(new DefaultItemAnimator());
        rc_list_product_title.setHasFixedSize(true);
        // product_id starts empty, and the submit check reads that as no product picked. Both row
        // callbacks overwrite every field and blank the image.
        ItemServiceProduceRegister selectedRegister = new ItemServiceProduceRegister("", "", "", "", "", "", "", 0, 0);
        AdapterProductServiceAdd adapterProductServiceAdd = new AdapterProductServiceAdd(MainActivity.this, Constant.arrayList_service_search_after,
                item -> {
                    selectedRegister.setDefualt_id(selectedDefualtId[0]);
                    selectedRegister.setCat_id(item.getCat_id());
                    selectedRegister.setProduct_id(item.getProduct_id());
                    selectedRegister.setName(item.getName());
                    selectedRegister.setDescription(item.getDescription());
                    selectedRegister.setPrice(item.getPrice());
                    selectedRegister.setChange(item.getChange());
                    selectedRegister.setCount(item.getCount());
                    selectedRegister.setImage("");
                    editNameSearch.setText(item.getName());
                    linear_list_product.setVisibility(View.GONE);

                }
        );
        // Title-search rows carry service_cat_id and id in place of cat_id and product_id, so they
        // are mapped into the same register fields as a group-list row.
        AdapterProductServiceSearchTitle adapterProductServiceSearchTitle = new AdapterProductServiceSearchTitle(MainActivity.this, Constant.arrayList_service_search_title,
                item -> {


                    selectedRegister.setDefualt_id(selectedDefualtId[0]);
                    selectedRegister.setCat_id(item.getService_cat_id() + "");
                    selectedRegister.setProduct_id(item.getId());
                    selectedRegister.setName(item.getName());
                    selectedRegister.setDescription(item.getDescription());
                    selectedRegister.setPrice(item.getPrice());
                    selectedRegister.setChange(item.getChange());
                    selectedRegister.setCount(item.getCount());
                    selectedRegister.setImage("");
                    editNameSearch.setText(item.getName());
                    linear_list_product.setVisibility(View.GONE);

                }
        );


        rc_list_product.setAdapter(adapterProductServiceAdd);
        rc_list_product_title.setAdapter(adapterProductServiceSearchTitle);


        // Group buttons: linearCharkh sends 4, linearMasrafi 3, linearRoghan 1 and linearSafi 2.
        // Each paints itself blue and the others gray, then reloads the product list for its
        // group.
        linearCharkh.setOnClickListener(view -> {

            selectedDefualtId[0] = "4";

            linearCharkh.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_blue_low));
            linearRoghan.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearSafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearMasrafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            loadApiServiceProductAdd(selectedDefualtId[0], adapterProductServiceAdd, linear_list_product, rc_list_product, rc_list_product_title);
        });
        linearMasrafi.setOnClickListener(view -> {

            selectedDefualtId[0] = "3";
            linearMasrafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_blue_low));
            linearRoghan.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearSafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearCharkh.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            loadApiServiceProductAdd(selectedDefualtId[0], adapterProductServiceAdd, linear_list_product, rc_list_product, rc_list_product_title);
        });
        linearRoghan.setOnClickListener(view -> {

            selectedDefualtId[0] = "1";
            linearRoghan.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_blue_low));
            linearCharkh.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearSafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearMasrafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            loadApiServiceProductAdd(selectedDefualtId[0], adapterProductServiceAdd, linear_list_product, rc_list_product, rc_list_product_title);
        });
        linearSafi.setOnClickListener(view -> {
            selectedDefualtId[0] = "2";
            linearSafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_blue_low));
            linearRoghan.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearCharkh.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            linearMasrafi.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.bg_circle_gray_low));
            loadApiServiceProductAdd(selectedDefualtId[0], adapterProductServiceAdd, linear_list_product, rc_list_product, rc_list_product_title);
        });
        // Toggles the product list using linear_list_focus, which starts false. The first tap
        // hides the list and sets it true. The second tap shows the list if the last group load
        // found products, or shows a message, and sets it false again.
        imgDown.setOnClickListener(view -> {
            if (linear_list_focus[0]) {
                if (Constant.arrayList_service_search_add.size() > 0) {
                    linear_list_product.setVisibility(View.VISIBLE);
                } else {
                    linear_list_product.setVisibility(View.GONE);

                    T.show(MainActivity.this, "محصولی برای نمایش وجود ندارد");
                }

                linear_list_focus[0] = false;


            } else {
                linear_list_product.setVisibility(View.GONE);
                linear_list_focus[0] = true;


            }


        });
        // Searches by the typed name within the current group and clears the field; results fill
        // the title list through loadApiServiceProductSearchKala.
        imgSearchKala.setOnClickListener(view -> {

            if (!editNameSearch.getText().toString().isEmpty()) {

                loadApiServiceProductSearchKala(selectedDefualtId[0], "", editNameSearch.getText().toString(), "", linear_list_product, rc_list_product, rc_list_product_title, adapterProductServiceSearchTitle);
                editNameSearch.setText("");
                adapterProductServiceAdd.notifyDataSetChanged();
            } else {
                T.show(MainActivity.this, "لطفا متن مورد جستجو را بنویسید");

            }
        });
        // The dialog closes after every branch, including the ones that only show a message; an
        // exception is logged and the dialog closes as well.
        button_submit_ok.setOnClickListener(
                view -> {
                    try {
                        if (!selectedRegister.getProduct_id().isEmpty()) {
                            if (!editprice.getText().toString().isEmpty()) {
                                selectedRegister.setPrice(editprice.getText().toString());
                                Constant.arrayList_select_service_product_register.add(selectedRegister);
                                loadApiRegisterServiceSelect();
                            } else {
                                T.show(MainActivity.this, "لطفا قیمت را وارد کنید...");

                            }
                        } else {
                            T.show(MainActivity.this, "لطفا محصول را انتخاب کنید...");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialogAddService.dismiss();

                });

        dialogAddService.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAddService.show();
        dialogAddService.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the register list prepared by alertAddService. onEnd reloads the provider's products
     * whether or not the call succeeded, and success is the string "1".
     */
    private void loadApiRegisterServiceSelect() {
        loadRegisterService = new LoadRegisterService(new LoginListener() {
            @Override
            public void onStart() {

                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                loadApiServiceProductMe();

                if (success.equals("1")) {
                    T.show(MainActivity.this, "با موفقیت اضافه شد.");
                } else {
                    T.show(MainActivity.this, "عملیات ثبت با شکست مواجه شد");
                }
            }
        });
        loadRegisterService.execute();

    }

    /**
     * Loads one group's products for the add dialog. onStart empties both search lists and
     * refreshes the adapter, so old rows disappear at once. onEnd copies search_add into
     * search_after, which the adapter shows, and shows rc_list_product in place of the title list,
     * or hides the whole panel when nothing came back.
     */
    private void loadApiServiceProductAdd(String selectedDefualtId, AdapterProductServiceAdd adapterProductServiceAdd, LinearLayout linear_list_product, RecyclerView rc_list_product, RecyclerView rc_list_product_title) {
        loadServiceProductAdd = new LoadServiceProductSearch(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_service_search_add.clear();
                Constant.arrayList_service_search_after.clear();
                adapterProductServiceAdd.notifyDataSetChanged();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                Constant.arrayList_service_search_after.addAll(Constant.arrayList_service_search_add);
                if (Constant.arrayList_service_search_add.size() > 0) {
                    linear_list_product.setVisibility(View.VISIBLE);
                    rc_list_product.setVisibility(View.VISIBLE);
                    rc_list_product_title.setVisibility(View.GONE);
                } else {
                    linear_list_product.setVisibility(View.GONE);
                    rc_list_product.setVisibility(View.GONE);
                    rc_list_product_title.setVisibility(View.GONE);
                }
                adapterProductServiceAdd.notifyDataSetChanged();
            }
        });
        loadServiceProductAdd.execute(selectedDefualtId);
    }

    /**
     * Labour price dialog, opened by a long press on a tile. It sends the tile's cat with the
     * typed amount, which is checked only for being non-empty, and the save refreshes tile
     * highlighting through loadApiDefaultMyCat.
     */
    private void alertAddOjrat(ItemUI itemUI) {
        dialogAddOjrat = new Dialog(MainActivity.this);
        dialogAddOjrat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddOjrat.setCancelable(true);
        dialogAddOjrat.setContentView(R.layout.layout_alert_ojrat);

        Button button_submit_ok = dialogAddOjrat.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogAddOjrat.findViewById(R.id.button_submit_cancel);
        CustomEditText editOjrat = dialogAddOjrat.findViewById(R.id.editOjrat);


        button_submit_ok.setOnClickListener(view -> {

            if (!editOjrat.getText().toString().isEmpty()) {
                loadApiServiceOjrat(itemUI.cat, editOjrat.getText().toString());
                dialogAddOjrat.dismiss();
            } else {
                T.show(MainActivity.this, "لطفا میلغ دستمزد را وارد کنید");

            }
        });

        button_submit_cancel.setOnClickListener(view -> {
            dialogAddOjrat.dismiss();
        });
        dialogAddOjrat.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAddOjrat.show();
        dialogAddOjrat.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bank details dialog with four card fields and one shaba field. Submit needs all five to be
     * non-empty and sends the card as the four parts joined together: "1111", "2222", "3333" and
     * "4444" become "1111222233334444".
     */
    private void alertAddShaba() {
        dialogAddShaba = new Dialog(MainActivity.this);
        dialogAddShaba.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddShaba.setCancelable(true);
        dialogAddShaba.setContentView(R.layout.layout_alert_shaba);

        Button button_submit_ok = dialogAddShaba.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogAddShaba.findViewById(R.id.button_submit_cancel);
        CustomEditText editNum1 = dialogAddShaba.findViewById(R.id.editNum1);
        CustomEditText editNum2 = dialogAddShaba.findViewById(R.id.editNum2);
        CustomEditText editNum3 = dialogAddShaba.findViewById(R.id.editNum3);
        CustomEditText editNum4 = dialogAddShaba.findViewById(R.id.editNum4);
        CustomEditText editShaba = dialogAddShaba.findViewById(R.id.editShaba);


        editNum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Focus moves on as soon as a field holds four characters, so the card can be
                // typed in one go: field 1 to 2, 2 to 3, 3 to 4, and 4 to the shaba field.
                if (editNum1.getText().length() == 4) {
                    editNum2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editNum2.getText().length() == 4) {
                    editNum3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editNum3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editNum3.getText().length() == 4) {
                    editNum4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editNum4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editNum4.getText().length() == 4) {
                    editShaba.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!editNum1.getText().toString().isEmpty() && !editNum2.getText().toString().isEmpty() && !editNum3.getText().toString().isEmpty() && !editNum4.getText().toString().isEmpty()) {
                    if (!editShaba.getText().toString().isEmpty()) {
                        loadApiServiceShaba(editNum1.getText().toString() + editNum2.getText().toString() + editNum3.getText().toString() + editNum4.getText().toString(), editShaba.getText().toString());
                        dialogAddShaba.dismiss();
                    } else {
                        T.show(MainActivity.this, "لطفا شماره شبا را وارد کنید");

                    }
                } else {
                    T.show(MainActivity.this, "لطفا شماره کارت را وارد کنید");

                }
            }
        });

        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddShaba.dismiss();
            }
        });
        dialogAddShaba.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAddShaba.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialogAddShaba.show();
        dialogAddShaba.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void alertSendSuccessFactor() {
        dialogSendFactor = new Dialog(MainActivity.this);
        dialogSendFactor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSendFactor.setCancelable(true);
        dialogSendFactor.setContentView(R.layout.layout_alert_send_factor);

        LinearLayout linearMain = dialogSendFactor.findViewById(R.id.linearMain);


        // A tap anywhere on the dialog's main layout closes it.
        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSendFactor.dismiss();
            }
        });
        dialogSendFactor.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogSendFactor.show();
        dialogSendFactor.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Dialog for uploading two document images. Each picker sets soeOrKasb and opens the image
     * chooser. The result goes through onActivityResult and uploadFileRequest, which store the
     * returned file name and mark the picker with a check icon. imgKasb and imgSoe are fields, so
     * the upload callback can reach them.
     */
    public void alertGetKasbImage() {
        dialogGetKasbImage = new Dialog(MainActivity.this);
        dialogGetKasbImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetKasbImage.setCancelable(true);
        dialogGetKasbImage.setContentView(R.layout.layout_alert_get_kasb);

        Button button_submit_ok = dialogGetKasbImage.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogGetKasbImage.findViewById(R.id.button_submit_cancel);
        LinearLayout linearUploadKasb = dialogGetKasbImage.findViewById(R.id.linearUploadKasb);
        LinearLayout linearUploadSoe = dialogGetKasbImage.findViewById(R.id.linearUploadSoe);
        imgKasb = dialogGetKasbImage.findViewById(R.id.imgKasb);
        imgSoe = dialogGetKasbImage.findViewById(R.id.imgSoe);


        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGetKasbImage.dismiss();
            }
        });

        linearUploadKasb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soeOrKasb = 1;
                try {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 312);

                    } else {
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(photoPickerIntent, "انتخاب عکس"), Constant.UPLOAD_PICTURE_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    T.show(MainActivity.this, "شما دسترس گالری را نداده اید.");
                }
            }
        });

        linearUploadSoe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soeOrKasb = 0;
                try {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 312);

                    } else {
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(photoPickerIntent, "انتخاب عکس"), Constant.UPLOAD_PICTURE_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    T.show(MainActivity.this, "شما دسترس گالری را نداده اید.");
                }
            }
        });
        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both names must have come back from the upload before submit is accepted; the
                // task receives the kasb name first.
                if (!selectedKasbPath.equals("") && !selectedSoePath.equals("")) {
                    loadApiKasbSet(selectedKasbPath, selectedSoePath);

                    dialogGetKasbImage.dismiss();
                } else {
                    T.show(MainActivity.this, "لطفا مدارک را بارگذاری کنید...");
                }


            }
        });
        dialogGetKasbImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogGetKasbImage.show();
        dialogGetKasbImage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Title search for the add dialog. It fills the title list and shows rc_list_product_title in
     * place of rc_list_product, or hides the panel when nothing matched. The arguments go to the
     * task as group, cat, name and model.
     */
    private void loadApiServiceProductSearchKala(String defualt_id, String cat_id, String name, String model, LinearLayout linear_list_product, RecyclerView rc_list_product, RecyclerView rc_list_product_title, AdapterProductServiceSearchTitle adapterProductServiceSearchTitle) {
        loadServiceProductSearchKala = new LoadServiceProductSearchTitle(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_service_search_title.clear();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                if (Constant.arrayList_service_search_title.size() > 0) {

                    linear_list_product.setVisibility(View.VISIBLE);
                    rc_list_product.setVisibility(View.GONE);

                    rc_list_product_title.setVisibility(View.VISIBLE);
                    adapterProductServiceSearchTitle.notifyDataSetChanged();
                } else {
                    linear_list_product.setVisibility(View.GONE);
                    rc_list_product.setVisibility(View.GONE);

                    rc_list_product_title.setVisibility(View.GONE);
                }
            }
        });
        loadServiceProductSearchKala.execute(defualt_id, cat_id, name, model);
    }

    /**
     * Product search inside the factor dialog. The caller clears arrayListShowSearch first. onEnd
     * appends Constant.arrayList_service_All_Search to it, shows the results panel or a not-found
     * message, and refreshes adapterProductServiceAddNew on the UI thread.
     */
    private void loadApiServiceProductSearch(String txt, ArrayList<ItemDefaultServiceProduce> arrayListShowSearch, LinearLayout linearSearchResult) {
        loadServiceProductSearch = new LoadServiceProduct(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_service_All_Search.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                Constant.arrayList_service_search_product.clear();

                arrayListShowSearch.addAll(Constant.arrayList_service_All_Search);
                if (arrayListShowSearch.size() > 0) {
                    linearSearchResult.setVisibility(View.VISIBLE);
                    Methods.LogCat("Product : " + arrayListShowSearch.get(0).getName() + "");

                } else {
                    T.show(MainActivity.this, "این محصول موجود نیست");
                    linearSearchResult.setVisibility(View.GONE);

                }
                runOnUiThread(() -> {
                    adapterProductServiceAddNew.notifyDataSetChanged();
                });


            }
        });
        loadServiceProductSearch.execute("", "", txt);
    }

    /**
     * Builds and shows the dialog for one incoming factor: the customer, the car's plate and
     * brand, the factor's two lists and its total. It stores the factor and the total view in
     * itemFactorShow and txtPrice and replaces adapterFactor and adapterFactorKhadamt, which lets
     * factor_update_before refresh this dialog.
     */
    private void alertReciveFactor(ItemFactor factor) {


        Constant.inAddFacor = true;
        itemFactorShow = factor;
        dialogGetFactor = new Dialog(MainActivity.this);
        dialogGetFactor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetFactor.setCancelable(true);
        dialogGetFactor.setContentView(R.layout.layout_alert_recive_factor);
        ArrayList<ItemDefaultServiceProduce> arrayListShowSearch = new ArrayList<>();

        LinearLayout linearOk = dialogGetFactor.findViewById(R.id.linearOk);
        LinearLayout linearCancel = dialogGetFactor.findViewById(R.id.linearCancel);
        txtPrice = dialogGetFactor.findViewById(R.id.txtPrice);
        CustomTextView txtNameCar = dialogGetFactor.findViewById(R.id.txtNameCar);
        CustomTextView txtName = dialogGetFactor.findViewById(R.id.txtName);
        CustomTextView txtPlate11 = dialogGetFactor.findViewById(R.id.txtPlate11);
        CustomTextView txtPlate22 = dialogGetFactor.findViewById(R.id.txtPlate22);
        CustomTextView txtPlate33 = dialogGetFactor.findViewById(R.id.txtPlate33);
        CustomTextView txtPlate44 = dialogGetFactor.findViewById(R.id.txtPlate44);
        LinearLayout linearEditSearch = dialogGetFactor.findViewById(R.id.linearEditSearch);
        LinearLayout linearSearchResult = dialogGetFactor.findViewById(R.id.linearSearchResult);
        CustomEditText editSearch = dialogGetFactor.findViewById(R.id.editSearch);
        ImageView imgSearch = dialogGetFactor.findViewById(R.id.imgSearch);
        txtTimer = dialogGetFactor.findViewById(R.id.txtTimer);
        RoundedImageView imgUser = dialogGetFactor.findViewById(R.id.imgUser);
        LinearLayout linearListRoghan = dialogGetFactor.findViewById(R.id.linearListRoghan);
        RecyclerView rc_factor_khadamat = dialogGetFactor.findViewById(R.id.rc_factor_khadamat);
        RecyclerView rc_roghan_list = dialogGetFactor.findViewById(R.id.rc_roghan_list);
        RecyclerView rc_search_result = dialogGetFactor.findViewById(R.id.rc_search_result);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);

        rc_search_result.setNestedScrollingEnabled(true);
        rc_search_result.setLayoutManager(linearLayoutManager);
        rc_search_result.setItemAnimator(new DefaultItemAnimator());
        rc_search_result.setHasFixedSize(true);

        adapterProductServiceAddNew = new AdapterProductServiceAdd(MainActivity.this, arrayListShowSearch,
                item -> {
                    // Asks for one unit of the tapped product to be added to this factor over the
                    // socket. This callback does not change the dialog's lists itself.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", factor.id);
                        object.put("product_id", item.getProduct_id());
                        object.put("count", 1);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editSearch.setText(item.getName());

                    mSocket.emit("addIndexFactorBefore", object);
                    editSearch.setText("");
                    linearSearchResult.setVisibility(View.GONE);

                }
        );
        rc_search_result.setAdapter(adapterProductServiceAddNew);
        txtPlate11.setText(factor.user.car.plate_1);
        txtPlate22.setText(factor.user.car.plate_2);
        txtPlate33.setText(factor.user.car.plate_3);
        txtPlate44.setText(factor.user.car.plate_4);
        // Locale.US grouping formats 1250000 as "1,250,000" whatever the device language is.
        txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(factor.amount_without_discount));
        txtNameCar.setText(factor.user.car.brand.title);
        try {
            // The avatar path from the factor is appended to a fixed image host.
            Picasso.with(MainActivity.this).load("https://images.app.example/" + factor.user.avatar)
                    .placeholder(R.drawable.profile_logo).into(imgUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgSearch.setOnClickListener(view -> {

            if (!editSearch.getText().toString().isEmpty()) {

                String txt = editSearch.getText().toString();
                arrayListShowSearch.clear();
                loadApiServiceProductSearch(txt, arrayListShowSearch, linearSearchResult);
            }


        });


        txtName.setText(factor.user.firstname + " " + factor.user.lastname);
        LinearLayoutManager mLayoutManager_db = new LinearLayoutManager(MainActivity.this);
        rc_roghan_list.setNestedScrollingEnabled(true);
        rc_roghan_list.setLayoutManager(mLayoutManager_db);
        rc_roghan_list.setItemAnimator(new DefaultItemAnimator());
        rc_roghan_list.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager_factor = new LinearLayoutManager(MainActivity.this);
        rc_factor_khadamat.setNestedScrollingEnabled(true);
        rc_factor_khadamat.setLayoutManager(mLayoutManager_factor);
        rc_factor_khadamat.setItemAnimator(new DefaultItemAnimator());
        rc_factor_khadamat.setHasFixedSize(true);


        adapterFactor = new AdapterFactor(MainActivity.this, factor.index,
                item -> {

                }
        );
        adapterFactorKhadamt = new AdapterFactorKhadamt(MainActivity.this, factor.salariedChooseFetched,
                choose -> {

                }
        );


        rc_roghan_list.setAdapter(adapterFactor);
        rc_factor_khadamat.setAdapter(adapterFactorKhadamt);


        // Accepting emits changeFactorStatus with type true, and cancelling emits nothing. However
        // the dialog closes (also on time-out or Back), its countdown stops and isDialogShowing is
        // cleared before calling showNextFactorDialog, which sets it again if another factor is
        // waiting.
        dialogGetFactor.setOnDismissListener(dialogInterface -> {
            countDownTimer.cancel();
            isDialogShowing = false;
            showNextFactorDialog();
        });
        linearOk.setOnClickListener(view -> {


            JSONObject object = new JSONObject();
            try {
                object.put("id", factor.id);
                object.put("type", true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Methods.LogCat("Socket accept : " + factor.id + "");

            mSocket.emit("changeFactorStatus", object);


            dialogGetFactor.dismiss();
            txtTimer.setText("00:00");
        });
        linearCancel.setOnClickListener(view -> {
            dialogGetFactor.dismiss();
            txtTimer.setText("00:00");
        });
        dialogGetFactor.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog is not shown, and the countdown is not started, once the activity is
        // finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            dialogGetFactor.show();
            timerCode();
        }
        dialogGetFactor.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Saves bank details. The task receives shaba first and card second, the reverse of this
     * method's parameters.
     */
    private void loadApiServiceShaba(String card, String shaba) {
        loadServiceShabaSet = new LoadServiceShabaSet(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equals("1")) {
                    T.show(MainActivity.this, "با موفقیت تغییر پیدا کرد");
                } else {
                    T.show(MainActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });
        loadServiceShabaSet.execute(shaba, card);
    }

    /**
     * Saves a labour price for category cat_id, sent as text. It then reloads the served
     * categories, so tile highlighting follows what was saved.
     */
    private void loadApiServiceOjrat(int cat_id, String price) {
        loadServiceOjratSet = new LoadServiceOjratSet(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                loadApiDefaultMyCat();

            }
        });
        loadServiceOjratSet.execute(cat_id + "", price);
    }


    public void timerCode() {
        // Four-minute countdown shown on the incoming factor dialog, ticking every second
        countDownTimer = new CountDownTimer(240000, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                // Example: 185000 ms left gives min 3 and sec 5, shown as "03:05"; at the start,
                // 240000 gives "04:00".
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                txtTimer.setText(f.format(min) + ":" + f.format(sec));

            }

            public void onFinish() {
                txtTimer.setText("00:00");
                // Closing the dialog at zero fires its dismiss listener, which opens the next
                // queued factor.
                if (dialogGetFactor.isShowing()){
                    dialogGetFactor.dismiss();
                }
            }
        }.start();
    }


    /**
     * Sends the two uploaded file names, kasb first, and shows success when the result is "1".
     */
    private void loadApiKasbSet(String kasb, String soe) {
        loadImageKasbSet = new LoadImageKasbSet(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equals("1")) {
                    T.show(MainActivity.this, "با موفقیت تغییر پیدا کرد");
                } else {
                    T.show(MainActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });
        loadImageKasbSet.execute(kasb, soe);
    }


    /**
     * Every ItemUI constructor writes these, so after onCreate builds items they hold the last
     * tile's cat and def_id, 16 and 3.
     */
    int catTop, defTop;


    /**
     * Shown on a USER_DENIED broadcast. Its link closes this dialog and opens the list of denied
     * factors.
     */
    private void alertGetFactorFromUseFaild() {
        dialogGetFactorFromUserFaild = new Dialog(MainActivity.this);
        dialogGetFactorFromUserFaild.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetFactorFromUserFaild.setCancelable(true);
        dialogGetFactorFromUserFaild.setContentView(R.layout.layout_alert_factor_faild_first);

        CustomTextView txtFactorList = dialogGetFactorFromUserFaild.findViewById(R.id.txtFactorList);


        txtFactorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertGetFactorListFromServer();
                dialogGetFactorFromUserFaild.dismiss();
            }
        });


        dialogGetFactorFromUserFaild.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogGetFactorFromUserFaild.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogGetFactorFromUserFaild.show();
        dialogGetFactorFromUserFaild.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lists Constant.arrayList_service_factor_list_deined. Tapping a row logs its service name and
     * closes the dialog, and a tap on the background or on the list closes it too.
     */
    private void alertGetFactorListFromServer() {
        dialogGetFactorlistServer = new Dialog(MainActivity.this);
        dialogGetFactorlistServer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetFactorlistServer.setCancelable(true);
        dialogGetFactorlistServer.setContentView(R.layout.layout_alert_factor_faild_list);

        LinearLayout linearMain = dialogGetFactorlistServer.findViewById(R.id.linearMain);
        RecyclerView rc_list_factor = dialogGetFactorlistServer.findViewById(R.id.rc_list_factor);
        AdapterFactorListServer adapterFactorListServer = new AdapterFactorListServer(MainActivity.this, Constant.arrayList_service_factor_list_deined,
                new AdapterFactorListServer.OnItemClickListener() {
                    @Override
                    public void onItemClick(ItemFactor item) {
                        Methods.LogCat("click : " + item.service.name);


                        dialogGetFactorlistServer.dismiss();
                    }
                }
        );

        LinearLayoutManager mLayoutManager_factor = new LinearLayoutManager(MainActivity.this);
        rc_list_factor.setNestedScrollingEnabled(true);
        rc_list_factor.setLayoutManager(mLayoutManager_factor);
        rc_list_factor.setItemAnimator(new DefaultItemAnimator());
        rc_list_factor.setHasFixedSize(true);
        rc_list_factor.setAdapter(adapterFactorListServer);

        linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGetFactorlistServer.dismiss();
            }
        });
        rc_list_factor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGetFactorlistServer.dismiss();
            }
        });


        dialogGetFactorlistServer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogGetFactorlistServer.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogGetFactorlistServer.show();
        dialogGetFactorlistServer.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Handles only a successful pick from the image chooser. It turns the returned Uri into a file
     * path with Methods.getPath and starts the upload; soeOrKasb, set when the picker was opened,
     * decides which document the upload fills.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == RESULT_OK && requestCode == Constant.UPLOAD_PICTURE_REQUEST_CODE) {

            selectpath = Methods.getPath(this, imageReturnedIntent.getData());
            File file = new File(selectpath);
            mUploadFilesHelper = new UploadFilesHelperNew(file, mUploadCallbacks, "image/*", "image");
            String select2 = "image";
            uploadFileRequest(mUploadFilesHelper, select2);
            Log.d("FileNameChose_", selectpath);
        }
    }

    /**
     * Uploads selectpath as a multipart part named "file". When the response carries a non-empty
     * file name, that name is stored in the path of the document chosen when the upload began. The
     * AsyncTask only calls enqueue, which returns at once; Retrofit runs the request and calls
     * back later. Success ends the progress bar through onFinish, and every failure path calls
     * onError with type.
     */
    void uploadFileRequest(UploadFilesHelperNew mUploadFilesHelper, String type) {
        File file = new File(selectpath);
        int slot = soeOrKasb;
        new APIService(MainActivity.this);


        FilesUploadService UploadService = APIService.RootService(FilesUploadService.class, "https://api.app.example/");
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        final Call<ItemFilesResponse> fileCall = UploadService.uploadMessageImage(mUploadFilesHelper,
                MultipartBody.Part.createFormData("file", file.getName(), requestFile));


        final AsyncTask<Void, Long, Void> uploadAsync;
        uploadAsync = new AsyncTask<Void, Long, Void>() {


            @Override
            protected Void doInBackground(Void... params) {

                fileCall.enqueue(
                        new Callback<ItemFilesResponse>() {
                            @Override
                            public void onResponse(Call<ItemFilesResponse> call, Response<ItemFilesResponse> response) {
                                if (response.isSuccessful()) {
                                    // A successful HTTP response that carries no body or an empty
                                    // file name counts as a failed upload, and neither document
                                    // path is set.
                                    if (response.body() != null && response.body().getFile() != null && !response.body().getFile().equalsIgnoreCase("")) {
                                        Methods.LogCat("File Name " + response.body().getFile());
                                        Methods.LogCat("file type " + response.body().getStatus());
                                        mUploadCallbacks.onFinish("image");
                                        // slot is soeOrKasb as it was when the upload started,
                                        // so a picker tapped in between does not move the returned
                                        // name to the other document. 0 fills selectedSoePath, and
                                        // any other value fills selectedKasbPath.
                                        if (slot == 0) {
                                            selectedSoePath = response.body().getFile();

                                            MainActivity.this.runOnUiThread(() -> {
                                                        imgSoe.setImageResource(R.drawable.ic_transaction_ok);
                                                    }
                                            );
                                        } else {
                                            selectedKasbPath = response.body().getFile();
                                            MainActivity.this.runOnUiThread(() -> {
                                                        imgKasb.setImageResource(R.drawable.ic_transaction_ok);
                                                    }
                                            );
                                        }
                                        Methods.LogCat("finish Upload image 1 ");


                                    } else {
                                        Methods.LogCat("failed to upload image 2" + (response.body() == null ? "" : response.body().getFile()));
                                        mUploadCallbacks.onError(type);

                                    }
                                } else {
                                    Methods.LogCat("failed to upload image 3 ");
                                    mUploadCallbacks.onError(type);

                                }
                            }

                            @Override
                            public void onFailure(Call<ItemFilesResponse> call, Throwable t) {
                                Methods.LogCat("failed to upload image 4 " + t.getMessage());
                                mUploadCallbacks.onError(type);

                            }
                        }
                );


                return null;
            }

        };
        uploadAsync.execute();

    }


    /**
     * Plays the shared notification sound if it was loaded. Playback errors are only logged, so a
     * broadcast handler that plays the sound carries on.
     */
    private void playRingtone() {
        try {
            if (ringtone != null) {

                ringtone.play();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * When the check ends, the installed versionCode is compared with the server's version.
     * Example: installed 12 and server "13" open the update dialog with its force flag, link and
     * description. An equal or lower server version, or any parse or lookup failure, shows
     * nothing.
     */
    private void loadVersionApi() {
        loadVersionApp = new LoadVersionApp(MainActivity.this, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String message) {


                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int Version = pInfo.versionCode;
                    int ServerVersion = Integer.parseInt(Constant.itemVersion.getVersion());
                    if (ServerVersion > Version) {
                        openAlertVersionDownload(Integer.parseInt(Constant.itemVersion.getForce()), Constant.itemVersion.getWeb_url(), Constant.itemVersion.getDesc());
                    }
                } catch (Exception e) {

                }

            }
        });
        loadVersionApp.execute("https://api.app.example/app/version/service");
    }

    /**
     * foce 1 makes the dialog uncancellable: update opens the link and leaves the dialog up, and
     * cancel closes the activity. With foce 0, either button closes the dialog. Any other value
     * makes it cancellable, but update then leaves it open and cancel only closes the dialog.
     */
    private void openAlertVersionDownload(int foce, String url, String desc) {

        dialogVersion = new Dialog(MainActivity.this);
        dialogVersion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (foce == 1) {
            dialogVersion.setCancelable(false);
        } else {
            dialogVersion.setCancelable(true);
        }

        dialogVersion.setContentView(R.layout.layout_alert_version_app);
        TextView txtDesc = dialogVersion.findViewById(R.id.txtDesc);
        Button button_submit_ok = dialogVersion.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogVersion.findViewById(R.id.button_submit_cancel);

        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK opens the link in its own task, separate from this
                // activity's task.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);

                if (foce == 0) {
                    dialogVersion.dismiss();
                }


            }
        });

        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (foce == 1) {
                    dialogVersion.dismiss();
                    finish();
                } else {
                    dialogVersion.dismiss();
                }
            }
        });


        txtDesc.setText(desc);
        url.substring(url.lastIndexOf('/'));

        dialogVersion.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        dialogVersion.show();
        dialogVersion.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }



    /**
     * Blocking dialog for an inactive account: Back cannot close it, and its only button finishes
     * the activity.
     */
    private void openAlertDeActive() {

        dialogDeActive = new Dialog(MainActivity.this);
        dialogDeActive.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDeActive.setContentView(R.layout.layout_alert_de_active);
        dialogDeActive.setCancelable(false);

        Button button_submit_ok = dialogDeActive.findViewById(R.id.button_submit_ok);


        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        dialogDeActive.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogDeActive.show();
        dialogDeActive.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Tiles registered in onCreate. The list is initialised at declaration, so it exists before
     * the loops there run. selectedItem is the last tapped tile, null until the first tap, and
     * loadApiServiceProductMe uses it to filter again after a reload.
     */
    List<ItemUI> items = new ArrayList<>();
    ItemUI selectedItem;

    /**
     * One category tile with its views and ids. status chooses the background variant 0 to 6, and
     * cat is matched against product cat_id and served service ids; def_id and charck are stored
     * as given. The constructor also writes the outer catTop and defTop.
     */
    public class ItemUI {
        public LinearLayout container;
        public RoundedImageView icon;
        public CustomTextView label;
        public int status, cat;
        public int def_id, charck;

        public ItemUI(LinearLayout catItem, RoundedImageView icon, CustomTextView label, int status, int cat, int def_id,int charck) {
            this.container = catItem;
            this.icon = icon;
            this.label = label;
            this.status = status;
            this.cat = cat;
            this.def_id = def_id;
            this.charck=charck;

            catTop = cat;
            defTop = def_id;
        }
    }

}
