/*
 * Shows the signed-in service provider's profile from the global Constant.itemUser. It lets the
 * user edit the title, mobile number and map address, replace the avatar, add gallery images,
 * upload two document images, and submit card and shaba numbers. Images from the picker or camera
 * launchers go to handleSelectedImage, which shrinks and recompresses them into a cache file and
 * hands that file to uploadFileRequest. The file name the server returns is then routed by
 * soeOrKasb and the static profile flag to a document slot, the gallery or the avatar. Avatar and
 * gallery changes reload the user through loadProfileAfterChange, which rebuilds the gallery
 * adapter. The static edit flag, the itemCar placeholder and Constant.itemUser's list must stay in
 * step: entering edit mode appends the placeholder and confirming removes it.
 */
package com.telvovio.telvovio_service.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterProfileServiceGallery;
import com.telvovio.telvovio_service.asynctask.LoadImageKasbSet;
import com.telvovio.telvovio_service.asynctask.LoadLoginLocal;
import com.telvovio.telvovio_service.asynctask.LoadProfileChange;
import com.telvovio.telvovio_service.asynctask.LoadProfileImageGalleryAdd;
import com.telvovio.telvovio_service.asynctask.LoadProfilePic;
import com.telvovio.telvovio_service.asynctask.LoadProfileTitleChange;
import com.telvovio.telvovio_service.asynctask.LoadServiceShabaSet;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.interfaces.UploadCallbacks;
import com.telvovio.telvovio_service.items.ItemCar;
import com.telvovio.telvovio_service.items.ItemFilesResponse;
import com.telvovio.telvovio_service.items.ItemUser;
import com.telvovio.telvovio_service.utils.APIService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.FilesUploadService;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;
import com.telvovio.telvovio_service.utils.UploadFilesHelperNew;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    CustomTextView txtEditAll, txtName, txtTitle, txtAddress, txtStar, txtKasb, txtHesab, txtLogout;
    CustomEditText editNumber, editTitle;
    ImageView imgEdit, imgSoe, imgKasb;
    LinearLayout linearEdit, linearEditAll, linearNotif, linearProfile, linearHome, linearTrans, linearWallet, linearMapEdit;
    RoundedImageView imgUser;
    RecyclerView rc_image_list;
    /**
     * Request code passed to startActivityForResult when AddressActivity is opened;
     * onActivityResult matches on it to read the picked address and coordinates.
     */
    static final int GET_ADDRESS_FROM_MAP = 34;
    /**
     * Static, so both values outlive a recreated activity. edit says whether the edit controls are
     * showing and the placeholder tile is in the list. profile picks the gallery over the avatar
     * for uploads that are not tied to a document slot.
     */
    public static Boolean edit = false, profile = false;
    RelativeLayout linearLtLng;
    /**
     * Both stay 0.0 until a map pick returns; openAlertChangeProfileDialog reads 0/0 as "no new
     * pick" and sends the stored coordinates instead.
     */
    Double lat = 0.0, lon = 0.0;
    LoadProfilePic loadProfilePic;
    LoadLoginLocal loadLoginLocal;
    LoadProfileTitleChange loadProfileTitleChange;
    /**
     * Each dialog is rebuilt from its layout every time its method runs; these fields hold only
     * the most recent instance, so its buttons can dismiss it.
     */
    Dialog dialogChangeImage, getDialogChangeImage, dialogAddShaba, dialogGetKasbImage;
    LoadProfileChange loadProfileChange;
    LoadImageKasbSet loadImageKasbSet;

    LoadProfileImageGalleryAdd loadProfileImageGalleryAdd;
    /**
     * Static fields keep the camera output location across a recreated activity. photoURI is set
     * in openCamera before the capture intent starts, and the takePhotoLauncher callback reads it
     * back.
     */
    public static File photoFile;
    public static Uri photoURI;
    /**
     * Request codes checked in onRequestPermissionsResult to resume the camera or gallery action
     * once the permission is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 133;
    private static final int REQUEST_STORAGE_PERMISSION = 134;
    /**
     * Document slot for the next upload: -1 none, 0 the soe image, 1 the kasb image. The document
     * dialog sets it before picking, and a successful upload into a slot sets it back to -1.
     */
    int soeOrKasb = -1;
    /**
     * Hold the file names the server returned for the two documents; empty means not yet uploaded.
     * The document dialog's OK button needs both to be non-empty.
     */
    String selectedSoePath = "", selectedKasbPath = "";
    LoadServiceShabaSet loadServiceShabaSet;
    /**
     * Horizontal 0–100 dialog driven only by mUploadCallbacks during file uploads; it is separate
     * from myProgressDialog, which covers the API calls.
     */
    ProgressDialog mProgressDialog;
    UploadCallbacks mUploadCallbacks;
    private String selectedImagePath = null;
    RelativeLayout relImage;
    MyProgressDialog myProgressDialog;
    SharePref sharePref;
    /**
     * Both launchers are registered in onCreate before the activity starts, as the Activity Result
     * API requires, and are also handed to the gallery adapter.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;
    private ActivityResultLauncher<Intent> takePhotoLauncher;

    UploadFilesHelperNew mUploadFilesHelper;

    AdapterProfileServiceGallery adapterProfileServiceGallery;
    static ItemCar itemCar;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        linearHome = findViewById(R.id.linearHome);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        linearEdit = findViewById(R.id.linearEdit);
        linearLtLng = findViewById(R.id.linearLtLng);
        linearEditAll = findViewById(R.id.linearEditAll);
        txtStar = findViewById(R.id.txtStar);
        txtName = findViewById(R.id.txtName);
        txtTitle = findViewById(R.id.txtTitle);
        txtAddress = findViewById(R.id.txtAddress);
        imgUser = findViewById(R.id.imgUser);
        rc_image_list = findViewById(R.id.rc_image_list);
        editNumber = findViewById(R.id.editNumber);
        imgEdit = findViewById(R.id.imgEdit);
        txtEditAll = findViewById(R.id.txtEditAll);
        txtLogout = findViewById(R.id.txtLogout);
        editTitle = findViewById(R.id.editTitle);
        txtKasb = findViewById(R.id.txtKasb);
        txtHesab = findViewById(R.id.txtHesab);
        linearMapEdit = findViewById(R.id.linearMapEdit);
        relImage = findViewById(R.id.relImage);

        myProgressDialog = new MyProgressDialog(this);

        sharePref = new SharePref(this);

        // Three-column grid for the gallery images; the list lives inside a scrolling layout, so
        // nested scrolling is left on.
        rc_image_list.setNestedScrollingEnabled(true);
        rc_image_list.setLayoutManager(new GridLayoutManager(ProfileActivity.this, 3));
        rc_image_list.setItemAnimator(new DefaultItemAnimator());
        rc_image_list.setHasFixedSize(true);

        // مقداردهی ActivityResultLauncher روی انتخاب عکس
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled or empty pick does nothing; for a pick, getData() on the returned intent
            // is the content URI of the chosen image.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                handleSelectedImage(result.getData().getData());
            }
        });

        // مقداردهی ActivityResultLauncher روی گرفتن عکس با دوربین
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The capture intent is given EXTRA_OUTPUT, so its result carries no image URI; the
            // photo sits at the photoURI that openCamera prepared.
            if (result.getResultCode() == RESULT_OK) {
                handleSelectedImage(photoURI);
            }
        });
        // The adapter gets the live list from Constant.itemUser, not a copy, so adding or removing
        // items on that list shows after notifyDataSetChanged; it also gets both launchers so its
        // tiles can start a pick or a capture.
        adapterProfileServiceGallery = new AdapterProfileServiceGallery(ProfileActivity.this, Constant.itemUser.getArrayList(), pickImageLauncher, takePhotoLauncher, new AdapterProfileServiceGallery.OnItemClickListener() {
            @Override
            public void onItemClick(ItemCar item) {
                Methods.LogCat("Click");
            }
        });
        rc_image_list.setAdapter(adapterProfileServiceGallery);

        // Any exception from building or starting the Picasso request is caught, so a bad avatar
        // value leaves the view as it is and onCreate goes on.
        try {
            Picasso.with(this)
                    .load(Constant.itemUser.getAvatar())
                    .placeholder(R.drawable.profile_logo)
                    .into(imgUser);
        } catch (Exception e) {

        }

        // Each tap on these labels builds a fresh dialog: documents for txtKasb, card and shaba
        // numbers for txtHesab.
        txtKasb.setOnClickListener(v -> {
            alertGetKasbImage();
        });
        txtHesab.setOnClickListener(v -> {
            alertAddShaba();
        });

        txtLogout.setOnClickListener(v -> logout());
        txtName.setText(Constant.itemUser.getFname() + " " + Constant.itemUser.getLname());
        txtTitle.setText(Constant.itemUser.getTitle());
        editTitle.setText(Constant.itemUser.getTitle());
        txtAddress.setText(Constant.itemUser.getAddress());
        txtStar.setText(Constant.itemUser.getStar());
        editNumber.setText(Constant.itemUser.getMobile());

        // This one placeholder instance is appended to the gallery list when edit mode starts and
        // removed by remove(Object) on confirm. While edit is true, the list shown by the adapter
        // holds it. A screen left in edit mode (back, or recreated on rotation) leaves edit set and
        // its placeholder in the list; this screen starts in normal mode, so both are undone first.
        if (edit) {
            Constant.itemUser.getArrayList().remove(itemCar);
            edit = false;
        }
        // A new placeholder is made only after the old one has been removed above; swapping these
        // steps would leave the earlier instance stuck in the list.
        itemCar = new ItemCar("00", "00", "00");

        // Toggles edit mode. The first tap shows the editors and appends the placeholder tile. The
        // second tap checks the fields, opens the confirm dialog, hides the editors and removes
        // the placeholder.
        linearEditAll.setOnClickListener(v -> {
            if (!edit) {
                imgEdit.setVisibility(View.VISIBLE);
                linearEdit.setVisibility(View.VISIBLE);
                linearMapEdit.setVisibility(View.VISIBLE);
                editTitle.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.GONE);

                // If the list already has items, the placeholder is appended to it. Otherwise a
                // new list holding only the placeholder replaces the stored one through
                // setArrayList.
                if (Constant.itemUser.getArrayList().size() > 0)
                    Constant.itemUser.getArrayList().add(itemCar);
                else {
                    ArrayList<ItemCar> arrayList = new ArrayList<>();
                    arrayList.add(itemCar);
                    Constant.itemUser.setArrayList(arrayList);
                }


                // The adapter is rebuilt because setArrayList may have put a new list object in
                // place, and the old adapter would still point at the previous one.
                adapterProfileServiceGallery = new AdapterProfileServiceGallery(ProfileActivity.this, Constant.itemUser.getArrayList(), pickImageLauncher, takePhotoLauncher, new AdapterProfileServiceGallery.OnItemClickListener() {
                    @Override
                    public void onItemClick(ItemCar item) {
                        Methods.LogCat("Click");
                    }
                });
                rc_image_list.setAdapter(adapterProfileServiceGallery);
                // This already runs on the UI thread from the click, so runOnUiThread calls
                // notifyDataSetChanged at once.
                runOnUiThread(() -> adapterProfileServiceGallery.notifyDataSetChanged());

                linearEditAll.setBackground(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.bg_circle_green_medium));
                txtEditAll.setText("تایید اطلاعات");
                // Set last, after the views and the list are in their edit state, so the next tap
                // takes the confirm branch.
                edit = true;

            } else {
                // Both the mobile number and the title must be non-empty. If either is empty, a
                // toast is shown and the screen stays in edit mode with the placeholder still in
                // the list.
                if (!editNumber.getText().toString().isEmpty() && !editTitle.getText().toString().isEmpty()) {
                    // This only opens the confirm dialog; the requests run from its OK button. The
                    // steps below take the screen out of edit mode right away, whether the user
                    // then confirms or cancels.
                    openAlertChangeProfileDialog();
                    txtTitle.setText(editTitle.getText().toString());

                    imgEdit.setVisibility(View.GONE);
                    linearEdit.setVisibility(View.GONE);
                    linearMapEdit.setVisibility(View.GONE);
                    editTitle.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.VISIBLE);

                    // Drops the placeholder appended on entry; notifyDataSetChanged then redraws
                    // the current adapter without that tile.
                    Constant.itemUser.getArrayList().remove(itemCar);
                    runOnUiThread(() -> adapterProfileServiceGallery.notifyDataSetChanged());

                    linearEditAll.setBackground(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.bg_circle_blue));
                    txtEditAll.setText("ویرایش اطلاعات");
                    edit = false;
                } else {
                    T.show(ProfileActivity.this, "مشخصات را بصورت صحیح وارد کنید");
                }
            }

        });

        // Clearing profile means the next upload that has no document slot goes to the avatar, not
        // the gallery.
        relImage.setOnClickListener(v -> {
            profile = false;
            openAlertChangeImage();
        });

        // Built once and reused for every upload; onUpdate shows it on the first progress report
        // and sets the percentage on the 0–100 scale set here.
        mProgressDialog = new ProgressDialog(ProfileActivity.this);
        mProgressDialog.setMessage("در حال ارسال ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Passed into UploadFilesHelperNew and called from uploadFileRequest. onUpdate shows the
        // dialog if hidden and sets the percentage, onError hides it and resets it to 0, and
        // onFinish hides it.
        mUploadCallbacks = new UploadCallbacks() {
            @Override
            public void onUpdate(int percentage, String type) {
                Methods.LogCat("percentage " + percentage);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                mProgressDialog.setProgress(percentage);
            }

            @Override
            public void onError(String type) {
                Methods.LogCat("on error " + type);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog.setProgress(0);
            }

            @Override
            public void onFinish(String type) {
                Methods.LogCat("on finish " + type + "fffo;e is filefff");

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        };

        // The map picker opens only in edit mode. Without fine location permission the tap only
        // asks for it. Code 326 has no branch in onRequestPermissionsResult, so after the grant
        // another tap opens AddressActivity.
        linearLtLng.setOnClickListener(v -> {
            if (edit) {
                if (ContextCompat.checkSelfPermission(ProfileActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProfileActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 326);
                } else {
                    Intent intent = new Intent(ProfileActivity.this, AddressActivity.class);
                    startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
                }
            }

        });

        linearProfile.setOnClickListener(v -> {


        });
        // Each bottom tab starts its screen with NEW_TASK and CLEAR_TOP and finishes this one, so
        // the profile is not left under it in the back stack.
        linearHome.setOnClickListener(v -> {

            Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        });
        linearTrans.setOnClickListener(v -> {
            Intent intent = new Intent(ProfileActivity.this, TransactionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        });
        linearWallet.setOnClickListener(v -> {
            Intent intent = new Intent(ProfileActivity.this, WalletActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        });
        linearNotif.setOnClickListener(v -> {
            Intent intent = new Intent(ProfileActivity.this, NotifActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        });

    }

    /**
     * Only the map address comes back through this older callback; image picks and captures come
     * back through the two launchers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GET_ADDRESS_FROM_MAP) {
                String address = data.getStringExtra("address");
                // Missing extras come back as 0, which openAlertChangeProfileDialog reads as "no
                // new location" only when both lat and lon are 0.
                lat = data.getDoubleExtra("lat", 0);
                lon = data.getDoubleExtra("lon", 0);

                Methods.LogCat("Address: " + address + " " + lat + " " + lon);

                txtAddress.setText(address);

            }

        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled map pick shows an error toast; lat and lon keep their earlier values.
            if (requestCode == GET_ADDRESS_FROM_MAP) {
                T.show(this, "خطا در پیدا کردن آدرس");
            } else if (resultCode == RESULT_CANCELED) {
                T.show(this, "انصراف از انتخاب تصویر");
            }
        }
    }

    /**
     * Uploads one image file as a multipart part named "file", carrying the file's own name. It
     * reports progress and outcome through mUploadCallbacks and routes the returned server file
     * name to a document slot, the gallery or the avatar.
     */
    void uploadFileRequest(UploadFilesHelperNew uploadFilesHelper, String type, File passport) {
        // The callback runs later, so it reads this local copy rather than the field, which
        // another tap in the documents dialog can overwrite while the upload is running.
        int slot = soeOrKasb;
        APIService apiService = new APIService(this);
        FilesUploadService filesUploadService = apiService.RootService(FilesUploadService.class, "https://api.provider.example/");
        // The body streams the file's bytes with the multipart/form-data media type; the Part then
        // wraps it with the form field name and the file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), (passport));
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("file", passport.getName(), requestBody);
        // The helper goes in as a separate argument to the service call; its callbacks are how
        // upload progress reaches onUpdate.
        Call<ItemFilesResponse> call = filesUploadService.uploadMessageImage((UploadFilesHelperNew) uploadFilesHelper, fileRequestBody);

        // doInBackground only enqueues the call; Retrofit runs the request on its own thread and
        // on Android delivers onResponse and onFailure on the main thread, so the view updates
        // inside them run there.
        AsyncTask<Void, Long, Void> uploadAsync = new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                call.enqueue(new Callback<ItemFilesResponse>() {
                    @Override
                    public void onResponse(Call<ItemFilesResponse> call, Response<ItemFilesResponse> response) {
                        // Success needs an HTTP 2xx status and a body whose file name is non-null
                        // and non-empty; every other case calls onError with the type given by the
                        // caller.
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getFile() != null && !response.body().getFile().equalsIgnoreCase("")) {
                                // Runs before routing, so the upload progress dialog is already
                                // hidden when the avatar or gallery request shows
                                // myProgressDialog.
                                mUploadCallbacks.onFinish("image");
                                String file = response.body().getFile();
                                // A document picked in the documents dialog (soeOrKasb 0 or 1
                                // when the upload started) fills its slot. Otherwise the static
                                // profile flag decides where the uploaded file goes. When true it
                                // is added to the gallery; when false it becomes the avatar.
                                // relImage clears it before opening the image dialog.
                                if (slot == 0) {
                                    selectedSoePath = file;
                                    // Back to -1 so a later avatar or gallery upload is not taken
                                    // for a document.
                                    soeOrKasb = -1;
                                    // imgSoe and imgKasb are the views of the most recent
                                    // documents dialog, assigned in alertGetKasbImage; the tick
                                    // image marks that slot as uploaded.
                                    imgSoe.setImageResource(R.drawable.ic_transaction_ok);
                                } else if (slot == 1) {
                                    selectedKasbPath = file;
                                    soeOrKasb = -1;
                                    imgKasb.setImageResource(R.drawable.ic_transaction_ok);
                                } else if (profile) {
                                    loadProfilePicApiGallery(file);
                                } else {
                                    loadProfilePicApi(file);
                                }

                                Methods.LogCat("finish Upload image 1 ");
                            } else {
                                Methods.LogCat("failed to upload image 2" + (response.body() == null ? null : response.body().getFile()));
                                mUploadCallbacks.onError(type);
                            }
                        } else {
                            Methods.LogCat("failed to upload image 3 ");
                            mUploadCallbacks.onError(type);
                        }

                    }

                    @Override
                    public void onFailure(Call<ItemFilesResponse> call, Throwable t) {
                        // Network or conversion failures land here and close the progress dialog
                        // the same way a rejected response does.
                        Methods.LogCat("failed to upload image 4 " + t.getMessage());
                        mUploadCallbacks.onError(type);
                    }
                });

                return null;
            }
        };
        uploadAsync.execute();
    }

    /**
     * Sends the uploaded file name to the avatar endpoint. Only a success value of "1" (case
     * ignored) counts; it then reloads the user so the new avatar comes from fresh server data.
     * Any other value shows an error toast.
     */
    private void loadProfilePicApi(String image) {
        loadProfilePic = new LoadProfilePic(this, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equalsIgnoreCase("1")) {
                    T.show(ProfileActivity.this, "عکس پروفایل تغییر کرد");
                    loadProfileAfterChange();
                } else {
                    T.show(ProfileActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });

        loadProfilePic.execute("https://api.provider.example/api/change/avatar", image);
    }

    /**
     * Sends the uploaded file name to the gallery-add endpoint and, on "1", reloads the user so
     * the adapter shows the new image.
     */
    private void loadProfilePicApiGallery(String image) {
        loadProfileImageGalleryAdd = new LoadProfileImageGalleryAdd(this, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equalsIgnoreCase("1")) {
                    T.show(ProfileActivity.this, "اضافه شد...");
                    loadProfileAfterChange();
                } else {
                    T.show(ProfileActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });

        loadProfileImageGalleryAdd.execute("https://api.provider.example/api/bio/image/add", image);
    }

    /**
     * Fetches the current user with the stored token. onEnd rebuilds the gallery adapter from
     * Constant.itemUser's list and reloads the avatar, whatever the result.
     */
    public void loadProfileAfterChange() {
        loadLoginLocal = new LoadLoginLocal(this, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onEnd(String success, String message) {
                // Unlike the other loaders here, this one's success value is compared with "true",
                // not "1".
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                // The reloaded list is new, so while editing it gets the add tile again.
                if (edit && success.equals("true"))
                    Constant.itemUser.getArrayList().add(itemCar);
                // This adapter's item click listener is empty, unlike the one built in onCreate,
                // which logs the click.
                adapterProfileServiceGallery = new AdapterProfileServiceGallery(ProfileActivity.this, Constant.itemUser.getArrayList(), pickImageLauncher, takePhotoLauncher, new AdapterProfileServiceGallery.OnItemClickListener() {
                    @Override
                    public void onItemClick(ItemCar item) {

                    }
                });

                try {
                    Picasso.with(ProfileActivity.this)
                            .load(Constant.itemUser.getAvatar())
                            .placeholder(R.drawable.profile_logo)
                            .into(imgUser);
                } catch (Exception e) {

                }

                // setAdapter before notifyDataSetChanged, so the refresh goes to the adapter that
                // holds the reloaded list.
                rc_image_list.setAdapter(adapterProfileServiceGallery);
                adapterProfileServiceGallery.notifyDataSetChanged();


            }
        });

        loadLoginLocal.execute("https://api.provider.example/api/me", Constant.itemUser.getToken());
    }

    /**
     * Dialog pinned to the bottom of the screen that offers gallery or camera as the source for
     * the avatar or a gallery image; where the upload goes is decided later by the profile flag.
     */
    @SuppressLint("Range")
    private void openAlertChangeImage() {
        dialogChangeImage = new Dialog(this);
        dialogChangeImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangeImage.setCancelable(true);
        dialogChangeImage.setContentView(R.layout.layout_alert_change_image);

        Button button_submit_gallery = dialogChangeImage.findViewById(R.id.button_submit_galley);
        Button button_submit_camera = dialogChangeImage.findViewById(R.id.button_submit_camera);


        button_submit_gallery.setOnClickListener(v -> {

            // From Android 13 the system photo picker needs no storage permission. Older versions
            // need READ_EXTERNAL_STORAGE; if it is missing, the request is made and
            // onRequestPermissionsResult opens the picker once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // اندروید 13 به بالا – بدون نیاز به مجوز
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pickImageLauncher.launch(intent);
            } else {
                // اندروید 12 و پایین‌تر – بررسی مجوز و انتخاب تک
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickImageLauncher.launch(intent);

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                }
            }

            // The dialog closes right after either branch, so a permission prompt appears with the
            // dialog already gone.
            dialogChangeImage.dismiss();
        });
        button_submit_camera.setOnClickListener(v -> {

            // Without the camera permission this only asks for it; onRequestPermissionsResult
            // calls openCamera on a grant.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }

            dialogChangeImage.dismiss();
        });

        // A transparent window background lets the layout's own shape show; the bottom gravity and
        // full width give the sheet-like placement.
        dialogChangeImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialogChangeImage.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogChangeImage.show();
    }

    /**
     * Prepares a URI the camera app writes the full photo to, then starts the capture; any failure
     * while preparing or launching is caught and shown as a toast.
     */
    private void openCamera() {
        try {
            // ایجاد URI موقت برای ذخیره عکس
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // نسخه‌ی اندروید 10 و بالاتر
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // On Android 10 and up, inserting a MediaStore row gives a content URI in shared
                // images that the camera app can write without file paths.
                photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // نسخه‌های قدیمی‌تر
                photoURI = FileProvider.getUriForFile(this, "com.telvovio.telvovio_service.fileprovider", createImageFile());
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes to photoURI and returns no data URI, which is
            // why takePhotoLauncher reads photoURI instead of the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // تأکید روی دسترسی نوشتن

            takePhotoLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "خطا در باز کردن دوربین", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss local timestamp and "_"; createTempFile then
     * adds generated characters and ".jpg", so two captures in the same second still get separate
     * files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Decodes the picked or captured image at reduced size, writes it as a JPEG in the cache, and
     * starts its upload. Any exception on the way shows a toast and uploads nothing.
     */
    private void handleSelectedImage(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);

            // تغییر سایز برای جلوگیری از OOM و کم کردن حجم
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side: a 4000×3000 photo decodes as 2000×1500, a
            // quarter of the pixels and memory.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            // decodeStream returns null for data it cannot decode as an image; that case stops
            // with a toast before anything is written or uploaded.
            if (bitmap == null) {
                Toast.makeText(this, "تصویر قابل خواندن نیست", Toast.LENGTH_SHORT).show();
                return;
            }

            // فشرده‌سازی در فایل موقت
            File compressedFile = compressImage(bitmap);
            mUploadFilesHelper = new UploadFilesHelperNew(compressedFile, mUploadCallbacks, "image/*", "image");
            uploadFileRequest(mUploadFilesHelper, "image", compressedFile);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "خطا در بارگذاری عکس", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the cache folder, under a name made unique
     * per millisecond.
     */
    private File compressImage(Bitmap bitmap) throws IOException {
        File compressedFile = new File(getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(compressedFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
        fos.close();
        return compressedFile;
    }

    // ذخیره URI در مسیر موقت
    private File createTempFileFromUri(Uri uri) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        File tempFile = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = new FileOutputStream(tempFile);

        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }

        inputStream.close();
        outputStream.close();
        return tempFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the permission request was interrupted, so neither action is
        // resumed.
        if (grantResults.length == 0)
            return;

        // Each request here asks for a single permission, so only grantResults[0] is checked.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // On a grant, the same picker the dialog would have opened is launched for the
                // pending pick.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    pickImageLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickImageLauncher.launch(intent);
                }

            } else {
                Toast.makeText(this, "مجوز دسترسی به گالری رد شد.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the capture that triggered the request is started.
                openCamera();
            } else {
                Toast.makeText(this, "مجوز استفاده از دوربین رد شد.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the edited title and ignores the outcome: neither callback does anything and no
     * progress dialog is shown.
     */
    private void loadProfileTitleApi(String title) {
        loadProfileTitleChange = new LoadProfileTitleChange(this, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String message) {

            }
        });

        loadProfileTitleChange.execute("https://api.provider.example/api/change/name", title);

    }

    /**
     * Sends the mobile number, names, address and coordinates as strings. On "1" it signs the user
     * out, so after a profile change they land on WelcomeActivity with the stored login cleared.
     */
    private void loadProfileChangeApi(String phone, String fname, String lname, String address, String lat, String ltg) {
        loadProfileChange = new LoadProfileChange(this, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equalsIgnoreCase("1")) {
                    logout();
                } else {
                    T.show(ProfileActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });

        loadProfileChange.execute("https://api.provider.example/api/change/profile/service", phone, fname, lname, address, lat, ltg);

    }

    /**
     * Confirmation dialog reusing the logout layout's OK and cancel buttons; only OK sends the
     * title and profile requests.
     */
    private void openAlertChangeProfileDialog() {
        getDialogChangeImage = new Dialog(ProfileActivity.this);
        getDialogChangeImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialogChangeImage.setCancelable(true);
        getDialogChangeImage.setContentView(R.layout.layout_alert_logout);

        Button button_submit_ok = getDialogChangeImage.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = getDialogChangeImage.findViewById(R.id.button_submit_cancel);


        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The title request and the profile request are started one after the other; each
                // loader runs on its own, and the profile one may sign the user out when it
                // finishes.
                loadProfileTitleApi(editTitle.getText().toString());

                // Both coordinates must be 0 to fall back to the stored values. If only one is 0,
                // the picked pair is sent, turned into text by concatenation, e.g. 35.7 + "" gives
                // "35.7".
                if (lat == 0 && lon == 0)
                    loadProfileChangeApi(editNumber.getText().toString(), Constant.itemUser.getFname(), Constant.itemUser.getLname(), txtAddress.getText().toString(), Constant.itemUser.getLat(), Constant.itemUser.getLng());
                else
                    loadProfileChangeApi(editNumber.getText().toString(), Constant.itemUser.getFname(), Constant.itemUser.getLname(), txtAddress.getText().toString(), lat + "", lon + "");

                getDialogChangeImage.dismiss();
            }
        });

        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialogChangeImage.dismiss();
            }
        });
        getDialogChangeImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialogChangeImage.show();
        // The window size is set after show() so the dialog spans the full screen width.
        getDialogChangeImage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Logout writes empty values over the stored login, replaces the global user and marks it
     * signed out, then opens WelcomeActivity; finish() keeps Back from returning to this profile.
     */
    private void logout() {
        sharePref.setSharedPreferences("", "", "");
        Constant.itemUser = new ItemUser("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);
        Constant.isLogged = false;

        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Dialog for a card number typed in four boxes plus a shaba number; typing four characters in
     * a box moves focus to the next, and the fourth box leads to the shaba field.
     */
    private void alertAddShaba() {
        dialogAddShaba = new Dialog(this);
        dialogAddShaba.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddShaba.setCancelable(true);
        dialogAddShaba.setContentView(R.layout.layout_alert_shaba);
        Button button_submit_ok = dialogAddShaba.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogAddShaba.findViewById(R.id.button_submit_cancel);

        CustomEditText editNum1, editNum2, editNum3, editNum4, editShaba;
        editNum1 = dialogAddShaba.findViewById(R.id.editNum1);
        editNum2 = dialogAddShaba.findViewById(R.id.editNum2);
        editNum3 = dialogAddShaba.findViewById(R.id.editNum3);
        editNum4 = dialogAddShaba.findViewById(R.id.editNum4);
        editShaba = dialogAddShaba.findViewById(R.id.editShaba);


        editNum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves only when the length is exactly 4; e.g. once "1111" is typed into
                // editNum1, focus jumps to editNum2.
                if (editNum1.getText().length() == 4) {
                    editNum2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editNum2.getText().length() == 4) {
                    editNum3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editNum3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editNum3.getText().length() == 4) {
                    editNum4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editNum4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editNum4.getText().length() == 4) {
                    editShaba.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each box only needs to be non-empty, not four characters long; the card number
                // sent is the four texts joined, e.g. "1111"+"2222"+"3333"+"4444" gives a
                // 16-character string.
                if (!editNum1.getText().toString().isEmpty() && !editNum2.getText().toString().isEmpty()
                        && !editNum3.getText().toString().isEmpty() && !editNum4.getText().toString().isEmpty()) {

                    if (!editShaba.getText().toString().isEmpty()) {
                        loadApiServiceShaba(editNum1.getText().toString() + editNum2.getText().toString() + editNum3.getText().toString() + editNum4.getText().toString(), editShaba.getText().toString());
                        // The dialog closes only after a request is started; a validation toast
                        // leaves it open so the entries stay.
                        dialogAddShaba.dismiss();
                    } else {
                        T.show(ProfileActivity.this, "لطفا شماره شبا را وارد کنید");
                    }

                } else {
                    T.show(ProfileActivity.this, "لطفا شماره کارت را وارد کنید");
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
        // The enter/exit animation style is set on the window attributes before show(), so it
        // applies to this showing.
        dialogAddShaba.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogAddShaba.show();
        dialogAddShaba.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the card and shaba numbers. Only "1" counts as success, and the result is shown as a
     * toast; nothing on the screen changes.
     */
    private void loadApiServiceShaba(String num, String shaba) {

        loadServiceShabaSet = new LoadServiceShabaSet(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                if (success.equalsIgnoreCase("1")) {
                    T.show(ProfileActivity.this, "با موفقیت تغییر پیدا کرد");
                } else {
                    T.show(ProfileActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });

        // The loader receives the shaba first and the card number second, the reverse of this
        // method's parameter order.
        loadServiceShabaSet.execute(shaba, num);

    }

    /**
     * Dialog for uploading the two document images. Tapping an area sets soeOrKasb and opens the
     * picker, the upload response fills the matching path and ticks its image, and OK sends both
     * file names once both are set.
     */
    public void alertGetKasbImage() {
        dialogGetKasbImage = new Dialog(this);
        dialogGetKasbImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetKasbImage.setCancelable(true);
        dialogGetKasbImage.setContentView(R.layout.layout_alert_get_kasb);

        Button button_submit_ok = dialogGetKasbImage.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogGetKasbImage.findViewById(R.id.button_submit_cancel);

        LinearLayout linearUploadKasb, linearUploadSoe;

        linearUploadKasb = dialogGetKasbImage.findViewById(R.id.linearUploadKasb);
        linearUploadSoe = dialogGetKasbImage.findViewById(R.id.linearUploadSoe);

        // Rebinding the shared fields to this dialog's views makes upload responses tick the
        // images of the dialog currently open.
        imgKasb = dialogGetKasbImage.findViewById(R.id.imgKasb);
        imgSoe = dialogGetKasbImage.findViewById(R.id.imgSoe);

        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGetKasbImage.dismiss();
            }
        });

        // The slot is set before the picker opens; uploadFileRequest copies it when the upload
        // starts, so the returned file name lands in selectedKasbPath.
        linearUploadKasb.setOnClickListener(v -> {
            soeOrKasb = 1;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImageLauncher.launch(intent);
        });

        linearUploadSoe.setOnClickListener(v -> {
            soeOrKasb = 0;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImageLauncher.launch(intent);
        });

        button_submit_ok.setOnClickListener(v -> {
            // The two paths are fields that are not cleared when a dialog closes, so a reopened
            // dialog can submit documents uploaded earlier in this activity.
            if (!selectedKasbPath.equals("") && !selectedSoePath.equals("")) {

                loadApiKasbSet(selectedKasbPath, selectedSoePath);
                dialogGetKasbImage.dismiss();
            } else {
                T.show(this, "لطفا مدارک را بارگذاری کنید...");
            }

        });

        dialogGetKasbImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogGetKasbImage.show();
        dialogGetKasbImage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Sends the two uploaded document file names, kasb first and soe second, with myProgressDialog
     * shown while the request runs.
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

                // As with the shaba request, only "1" counts as success.
                if (success.equalsIgnoreCase("1")) {
                    T.show(ProfileActivity.this, "با موفقیت تغییر پیدا کرد");
                } else {
                    T.show(ProfileActivity.this, "خطا در تغییر مشخصات");
                }
            }
        });

        loadImageKasbSet.execute(kasb, soe);

    }

    /**
     * Builds a path under the shared Pictures folder in "SehShakh/Images", creating the folders if
     * they are missing, with the current milliseconds as the name, e.g.
     * ".../SehShakh/Images/1700000000000.jpg".
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SehShakh/Images");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

}
