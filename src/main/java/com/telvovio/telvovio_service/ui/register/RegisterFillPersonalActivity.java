/*
 * Collects a service provider's registration details and sends them to the server in one final
 * request. The name and address come from text fields, and province and region come from lists
 * fetched at startup and after each province pick. The founding year is picked from a local list,
 * and the map location comes back from AddressActivity. Two images picked from the gallery or
 * camera are each shrunk, compressed and uploaded on their own, and the server's file name is
 * stored in the slot that karOk selects. The province, region and year adapters share their row
 * lists with the load tasks through Constant. Next checks the fields, and a successful register
 * saves the user to SharePref and opens RegisterSelectService.
 */
package com.telvovio.telvovio_service.ui.register;

import android.Manifest;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterProvince;
import com.telvovio.telvovio_service.adapter.AdapterYear;
import com.telvovio.telvovio_service.asynctask.LoadProvince;
import com.telvovio.telvovio_service.asynctask.LoadRegion;
import com.telvovio.telvovio_service.asynctask.LoadRegisterFinal;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.interfaces.UploadCallbacks;
import com.telvovio.telvovio_service.items.ItemFilesResponse;
import com.telvovio.telvovio_service.items.ItemProvince;
import com.telvovio.telvovio_service.items.ItemYear;
import com.telvovio.telvovio_service.ui.AddressActivity;
import com.telvovio.telvovio_service.utils.APIService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.FilesUploadService;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.PersionCalender;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;
import com.telvovio.telvovio_service.utils.UploadFilesHelperNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The picked values (province and region ids, year, coordinates and uploaded file names) live in
 * fields. The name and address are read from their edit fields only when Next is pressed and the
 * final request is built.
 */
public class RegisterFillPersonalActivity extends AppCompatActivity {

    /**
     * This holds the most recently created instance and is reassigned in every onCreate, and
     * cleared when that instance is destroyed.
     */
    public static RegisterFillPersonalActivity registerNationalCodeActivity;
    SharePref sharePref;
    CustomTextView txtProvince, txtRegion, txtYearTasis;
    LinearLayout linearProvinceAgo, linearProvince, linaerRegionAgo, linearRegion, linearAddLocation, linearNext, linearTasis, linearTasisAgo, linearUploadImage,linearUploadImageKartMelli;
    CustomEditText editNameService, editAddress;
    LoadProvince loadProvince;
    LoadRegion loadRegion;
    RecyclerView rc_province, rc_region, rc_year_tasis;
    AdapterProvince adapterProvince, adapterRegion;
    AdapterYear adapterTasis;
    LoadRegisterFinal loadRegisterFinal;
    ImageView imgMap,imgUpload,imgUploadKartMelli;
    /**
     * tasis stays 0 until a year row is picked, and the Next check treats 0 as no year chosen.
     */
    int year = 0, month = 0, day = 0,tasis=0;
    /**
     * Request code sent with the AddressActivity launch and matched in onActivityResult to read
     * the returned coordinates.
     */
    static final int GET_ADDRESS_FROM_MAP = 34;
    int mareid = -1;
    /**
     * Shown while the province, region and final register calls run; mProgressDialog is a separate
     * bar that only tracks upload percentage.
     */
    MyProgressDialog myProgressDialog;
    /** Variable for ProgressDialog. **/
    ProgressDialog mProgressDialog;
    /** Variable for UploadCallbacks Interface. **/
    UploadCallbacks mUploadCallbacks;
    /**
     * Both codes are matched in onRequestPermissionsResult. The location request in
     * linearAddLocation uses its own code, which that method does not match, so after the user
     * grants it the map opens only on the next tap.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 133;
    private static final int REQUEST_STORAGE_PERMISSION = 134;
    /**
     * Both launchers are registered in onCreate because registerForActivityResult must be called
     * before the activity reaches the started state; registering from a click handler would throw.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;
    private ActivityResultLauncher<Intent> takePhotoLauncher;
    /**
     * Set by openCamera just before the camera launches and read back by takePhotoLauncher's
     * callback, because the camera writes to this Uri and returns no image data.
     */
    private Uri photoURI;
    Dialog dialogChangeImage;
    private File photoFile;
    String FileImagePath = "";
    String fileNme = "";
    /**
     * Hold the ids of the picked province and region rows; an empty string means nothing is picked
     * yet, and picking a new province clears region.
     */
    String provice = "", region = "";
    Double lat;
    /**
     * The chained assignment sets both lat and lng to 0.0. The Next check treats 0.0 as no
     * location until onActivityResult stores the map's coordinates.
     */
    Double lng=lat=0.00;
    String natioal;
    /**
     * Selects which slot the next successful upload fills: true goes to file_nation_identity and
     * imgUploadKartMelli, false goes to file_parvane_kasb and imgUpload. It starts as true.
     */
    Boolean karOk=true;
    /**
     * Server file names taken from upload responses. Each is null until its upload succeeds, and
     * they are the last two arguments of the final register call.
     */
    String file_nation_identity,file_parvane_kasb;
    private String selectedImagePath = null; // آدرس فایل انتخاب شده
    /**
     * Rebuilt for every picked image around the compressed file and mUploadCallbacks, then passed
     * as the first argument of uploadMessageImage next to the multipart file part.
     */
    UploadFilesHelperNew mUploadFilesHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_fill_personal);
        registerNationalCodeActivity = this;
        sharePref = new SharePref(this);
        txtProvince = findViewById(R.id.txtProvince);
        txtRegion = findViewById(R.id.txtRegion);
        editNameService = findViewById(R.id.editNameService);
        linearProvinceAgo = findViewById(R.id.linearProvinceAgo);
        imgUploadKartMelli = findViewById(R.id.imgUploadKartMelli);
        linearUploadImageKartMelli = findViewById(R.id.linearUploadImageKartMelli);
        linearProvince = findViewById(R.id.linearProvince);
        linaerRegionAgo = findViewById(R.id.linaerRegionAgo);
        linearRegion = findViewById(R.id.linearRegion);
        linearAddLocation = findViewById(R.id.linearAddLocation);
        linearNext = findViewById(R.id.linearNext);
        rc_province = findViewById(R.id.rc_province);
        rc_region = findViewById(R.id.rc_region);
        editAddress = findViewById(R.id.editAddress);
        txtYearTasis = findViewById(R.id.txtYearTasis);
        rc_year_tasis = findViewById(R.id.rc_year_tasis);
        imgMap = findViewById(R.id.imgMap);
        linearTasis = findViewById(R.id.linearTasis);
        linearTasisAgo = findViewById(R.id.linearTasisAgo);
        imgUpload = findViewById(R.id.imgUpload);
        linearUploadImage = findViewById(R.id.linearUploadImage);
        myProgressDialog = new MyProgressDialog(this);
        // This refills the shared year list from 1300 up to one less than the current Shamsi year.
        // For example, if the current year is 1403, the last entry is 1402. The int value becomes
        // tasis when picked, and the string is what the user sees.
        Constant.arrayList_year.clear();
        for (int i = 1300; i < PersionCalender.getCurrentShamsiYear(); i++) {
            ItemYear itemTasis = new ItemYear("1", i, i + "");
            Constant.arrayList_year.add(itemTasis);
        }

        // ثبت نتیجه انتخاب فایل
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A gallery pick returns the chosen image's content Uri in getData(). A
                    // cancelled pick or a result with no data does nothing.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Uri imageUri = result.getData().getData();

                        handleSelectedImage(imageUri);

                    }
                }
        );

        // ثبت نتیجه دوربین
        takePhotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The camera returns no intent data, so the image is read from photoURI, which
                    // openCamera passed in EXTRA_OUTPUT.
                    if (result.getResultCode() == RESULT_OK) {
                        handleSelectedImage(photoURI);
                    }
                }
        );



        // Each of the three lists gets its own LinearLayoutManager, because a layout manager can
        // be attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        rc_year_tasis.setNestedScrollingEnabled(true);
        rc_year_tasis.setLayoutManager(layoutManager2);
        rc_year_tasis.setItemAnimator(new DefaultItemAnimator());
        rc_year_tasis.setHasFixedSize(true);
        // Horizontal style with max 100, so each percentage passed to onUpdate maps straight onto
        // the bar; 40 fills 40 percent.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("در حال ارسال ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(this);
        rc_province.setNestedScrollingEnabled(true);
        rc_province.setLayoutManager(layoutManager0);
        rc_province.setItemAnimator(new DefaultItemAnimator());
        rc_province.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        rc_region.setNestedScrollingEnabled(true);
        rc_region.setLayoutManager(layoutManager1);
        rc_region.setItemAnimator(new DefaultItemAnimator());
        rc_region.setHasFixedSize(true);

        // The province request starts before adapterProvince is assigned below. Its onEnd callback
        // calls that adapter, so onEnd must not run before onCreate returns.
        loadApiProvince();
        adapterProvince = new AdapterProvince(this, Constant.arrayList_province, new AdapterProvince.OnItemClickListener() {
            @Override
            public void onItemClick(ItemProvince ob) {
                // A new province makes the old region invalid, so the region id and its label are
                // cleared before regions for the new province id are fetched.
                txtProvince.setText(ob.getName());
                provice = ob.getId();
                region="";txtRegion.setText("");
                linearProvince.setVisibility(View.GONE);
                loadApiRegion(provice);
            }
        });
        linearAddLocation.setOnClickListener((View v) -> {
            // The map screen opens only when fine location is already granted; otherwise the
            // permission is requested and nothing else happens on this tap.
            if (ContextCompat.checkSelfPermission(RegisterFillPersonalActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RegisterFillPersonalActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 666);
            } else {
                Intent intent = new Intent(RegisterFillPersonalActivity.this, AddressActivity.class);
                startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
            }
        });
        // Regions reuse AdapterProvince with ItemProvince rows, and only each row's id and name
        // are used here.
        adapterRegion = new AdapterProvince(this, Constant.arrayList_region, new AdapterProvince.OnItemClickListener() {
            @Override
            public void onItemClick(ItemProvince ob) {
                txtRegion.setText(ob.getName());
                region = ob.getId();
                Methods.LogCat("Region_Id : " + region);
                linearRegion.setVisibility(View.GONE);
            }
        });
        rc_province.setAdapter(adapterProvince);
        rc_region.setAdapter(adapterRegion);
        // Each header toggles its list between shown and hidden, and picking a row in that list
        // also hides it.
        linearProvinceAgo.setOnClickListener((View v) -> {
            if (linearProvince.getVisibility() == View.VISIBLE) {
                linearProvince.setVisibility(View.GONE);
            } else {
                linearProvince.setVisibility(View.VISIBLE);
            }
        });
        linaerRegionAgo.setOnClickListener((View v) -> {
            if (linearRegion.getVisibility() == View.VISIBLE) {
                linearRegion.setVisibility(View.GONE);
            } else {
                linearRegion.setVisibility(View.VISIBLE);
            }
        });
        // onUpdate is not called in this class; the callbacks go to UploadFilesHelperNew, while
        // onFinish and onError are called from uploadFileRequest's response handling. The first
        // percentage shows the bar, and a finish or error hides it.
        mUploadCallbacks = new UploadCallbacks() {
            @Override
            public void onUpdate(int percentage, String file_type) {
                Methods.LogCat("percentage " + percentage);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                mProgressDialog.setProgress(percentage);
            }

            @Override
            public void onError(String file_type) {
                Methods.LogCat("on error " + file_type);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Resets the bar after a failure so the next upload's bar starts empty rather than
                // at the last percentage reached.
                mProgressDialog.setProgress(0);

            }

            @Override
            public void onFinish(String file_type) {

                Methods.LogCat("on finish " + file_type + "fffo;e is filefff");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        };
        adapterTasis = new AdapterYear(this, Constant.arrayList_year, new AdapterYear.OnItemClickListener() {
            @Override
            public void onItemClick(ItemYear ob) {
                // The stored int and the shown text come from the same row; picking the 1350 row
                // sets tasis to 1350 and the label to "1350".
                tasis = ob.getName();
                txtYearTasis.setText(ob.getDescription());
                linearTasis.setVisibility(View.GONE);
            }
        });
        rc_year_tasis.setAdapter(adapterTasis);
        linearTasisAgo.setOnClickListener((View v) -> {
            if (linearTasis.getVisibility() == View.VISIBLE) {
                linearTasis.setVisibility(View.GONE);
            } else {
                linearTasis.setVisibility(View.VISIBLE);
            }
        });
        linearNext.setOnClickListener((View v) -> {
            // The checks run in order: name, then address, then the remaining picks. The first one
            // that fails shows its message, and no request is sent.
            if (!editNameService.getText().toString().isEmpty()) {
                if (!editAddress.getText().toString().isEmpty()) {
                    // All five must hold together: province id, region id, both coordinates
                    // nonzero, and a year picked. For example, lat 35.7 with lng still 0.0 fails
                    // and shows the complete-the-details message.
                    if (!provice.equals("") && !region.equals("") && lat!=0.00  && lng!=0.00 && tasis!=0 ) {
                        {
                            loadApiFinalRegister();
                        }
                    } else {
                        T.show(this, "لطفا اطلاعات را تکمیل کنید!");
                    }
                } else {
                    T.show(this, "لطفا آدرس را تکمیل کنید!");
                }
            } else {
                T.show(this, "لطفا آدرس را تکمیل کنید!");
            }
        });
        // True sends the next uploaded file name to file_nation_identity and imgUploadKartMelli.
        // It must be set before the dialog opens; uploadFileRequest keeps the value it has when
        // the upload starts.
        linearUploadImageKartMelli.setOnClickListener((View v) -> {
            karOk=true;
            openAlertChangeImage();
        });

        linearUploadImage.setOnClickListener((View v) -> {
            // False routes the next upload's file name to file_parvane_kasb and its tick to
            // imgUpload.
            karOk=false;
            openAlertChangeImage();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still points at this instance, so an older instance
        // destroyed after a newer onCreate does not wipe the newer reference.
        if (registerNationalCodeActivity == this) {
            registerNationalCodeActivity = null;
        }
    }
    /**
     * Both launchers route here. The image is decoded from its Uri, rewritten as a JPEG in the
     * cache, and handed to uploadFileRequest, which returns before the server answers.
     */
    private void handleSelectedImage(Uri imageUri) {
        try {
            // بارگذاری تصویر اولیه
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500,
            // a quarter of the pixels.
            options.inSampleSize = 2; // کاهش رزولوشن برای جلوگیری از OOM
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // decodeStream returns null when the stream is not a decodable image; the user gets a
            // toast and nothing is uploaded.
            if (bitmap == null) {
                Toast.makeText(this, "تصویر قابل خواندن نیست", Toast.LENGTH_SHORT).show();
                return;
            }

            // فشرده‌سازی تصویر و ذخیره در فایل موقت
            File compressedFile = compressImage(bitmap);

            // ارسال تصویر فشرده به سرور
            mUploadFilesHelper = new UploadFilesHelperNew(
                    compressedFile,
                    mUploadCallbacks,
                    "image/*",
                    "image"
            );
            uploadFileRequest(mUploadFilesHelper, "image", compressedFile);

        } catch (Exception e) {
            // An exception from opening the stream or writing the cache file ends here with a
            // toast, and no upload starts.
            e.printStackTrace();
            Toast.makeText(this, "خطا در بارگذاری عکس", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 80 into the app cache directory under a name built
     * from the current millisecond, and returns that file for upload.
     */
    private File compressImage(Bitmap bitmap) throws IOException {
        // تنظیم مسیر فایل موقت
        File compressedFile = new File(getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = new FileOutputStream(compressedFile);

        // فشرده‌سازی تصویر
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream); // کیفیت 80%
        fileOutputStream.flush();
        fileOutputStream.close();

        return compressedFile;
    }
    /**
     * Copies the Uri's raw bytes into a cache file in 4096-byte chunks, stopping when read returns
     * -1 at end of stream, with no decoding or compression.
     */
    private File createTempFileFromUri(Uri uri) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        File tempFile = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = new FileOutputStream(tempFile);

        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, read);
        }

        inputStream.close();
        outputStream.close();
        return tempFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array comes from an interrupted request, so nothing is opened and no
        // message is shown.
        if (grantResults.length == 0) return;

        // A granted storage permission resumes the gallery flow that openAlertChangeImage paused
        // to ask for it, using the same picker choice by API level.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // استفاده از Picker جدید
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    pickImageLauncher.launch(intent);
                } else {
                    // للنسخه‌های قدیمی
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickImageLauncher.launch(intent);
                }
            } else {
                Toast.makeText(this, "مجوز دسترسی به گالری رد شد.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A granted camera permission resumes the camera flow from the dialog, so the user
            // does not have to tap the camera button again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "مجوز استفاده از دوربین رد شد.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * On API 29 and up the capture target is a new MediaStore image row; below that it is an
     * app-specific file shared through FileProvider, whose authority string must match the
     * provider declared for the app.
     */
    private void openCamera() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // نسخه جدید - روش Scoped Storage
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                photoURI = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // نسخه قدیمی - روش File و FileProvider
                photoURI = FileProvider.getUriForFile(
                        this,
                        "com.telvovio.telvovio_service.fileprovider",
                        createImageFile()
                );
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Lets the camera app write into photoURI, which belongs to this app and not to the
            // camera.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePhotoLauncher.launch(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "خطا در باز کردن دوربین", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Arguments go in a fixed order: name, tasis, region, province, address, lat, lng, then the
     * two file names. Numbers are sent as strings, so tasis 1350 becomes "1350" and lat 35.5
     * becomes "35.5".
     */
    private void loadApiFinalRegister() {
        loadRegisterFinal = new LoadRegisterFinal(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                myProgressDialog.dismiss();
                // Only success "1" counts. The user values in Constant and the token are then
                // saved to SharePref before RegisterSelectService opens, and this activity is not
                // finished.
                if (success.equals("1")) {
                    sharePref.setSharedPreferences(Constant.itemUser.getMobile(), Constant.itemUser.getId(), Constant.token);
                    Intent intent1 = new Intent(RegisterFillPersonalActivity.this, RegisterSelectService.class);
                    startActivity(intent1);
                } else {
                    T.show(RegisterFillPersonalActivity.this, "خطا در ثبت نام");
                }
            }
        });
        loadRegisterFinal.execute(editNameService.getText().toString(), tasis + "", region, provice, editAddress.getText().toString(), lat + "", lng + "",file_nation_identity,file_parvane_kasb);
    }
    /**
     * onStart clears the shared province list so stale rows disappear. onEnd refreshes the adapter
     * only on success with rows, shows a not-found toast and hides the list when it is empty, and
     * on failure only dismisses the dialog.
     */
    private void loadApiProvince() {
        loadProvince = new LoadProvince(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_province.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (success.equals("1")) {
                    if (Constant.arrayList_province.size() > 0) {
                        adapterProvince.notifyDataSetChanged();
                    } else {
                        T.show(RegisterFillPersonalActivity.this, "موردی یافت نشد");
                        linearProvince.setVisibility(View.GONE);
                    }
                }
            }
        });
        loadProvince.execute("https://api.provider.example/api/province");
    }
    /**
     * Works like loadApiProvince, but keyed by the province id passed in and filling the shared
     * region list that adapterRegion shows.
     */
    private void loadApiRegion(String provice_id) {
        loadRegion = new LoadRegion(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_region.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (success.equals("1")) {
                    if (Constant.arrayList_region.size() > 0) {
                        adapterRegion.notifyDataSetChanged();
                    } else {
                        T.show(RegisterFillPersonalActivity.this, "موردی یافت نشد");
                        linearRegion.setVisibility(View.GONE);
                    }
                }
            }
        });
        loadRegion.execute("https://api.provider.example/api/regions", provice_id);
    }
    /**
     * A new bottom dialog is built on each call. Each button starts its flow and then dismisses
     * the dialog, and the caller must set karOk before calling so the upload lands in the right
     * slot.
     */
    private void openAlertChangeImage() {

        dialogChangeImage = new Dialog(this);
        dialogChangeImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangeImage.setCancelable(true);
        dialogChangeImage.setContentView(R.layout.layout_alert_change_image);

        Button buttonGallery = dialogChangeImage.findViewById(R.id.button_submit_galley);
        Button buttonCamera = dialogChangeImage.findViewById(R.id.button_submit_camera);

        buttonGallery.setOnClickListener((View view) -> {
            // From API 33 the system photo picker needs no storage permission. Older versions need
            // READ_EXTERNAL_STORAGE, and when it is missing the pick resumes in
            // onRequestPermissionsResult after a grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // استفاده از Photo Picker جدید (بدون مجوز)
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pickImageLauncher.launch(intent);
            } else {
                // بررسی مجوزهای قدیمی
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pickImageLauncher.launch(intent);
                }
            }
            dialogChangeImage.dismiss();
        });

        buttonCamera.setOnClickListener((View view) -> {
            // بررسی مجوز دوربین
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
            dialogChangeImage.dismiss();
        });

        // تنظیمات پنجره
        Window window = dialogChangeImage.getWindow();
        // A transparent background, bottom gravity and full width together make the dialog appear
        // as a sheet along the bottom edge.
        dialogChangeImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogChangeImage.show();
    }
    /**
     * File.createTempFile adds a unique part between the JPEG_ plus timestamp prefix and the .jpg
     * suffix, so two captures in the same second still get different files in the app's Pictures
     * directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
    /**
     * Builds a path under the public Pictures folder's AppFolder/Images, creating the folders if
     * needed, named with the current millisecond and .jpg; no file is created.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/AppFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map result's coordinates come from the "lat" and "lon" extras. A missing extra
        // defaults to 0.0, which the Next check still treats as no location.
        if (resultCode == RESULT_OK) {
            if (requestCode == GET_ADDRESS_FROM_MAP) {
                if (data != null) {
                    String address = data.getStringExtra("address");
                    lat = data.getDoubleExtra("lat", 0.00);
                    lng = data.getDoubleExtra("lon", 0.00);
                    Methods.LogCat("Address : " + address + " " + lat + " " + lng);
                    runOnUiThread(() -> {
                        imgMap.setImageResource(R.drawable.ic_transaction_ok);
                    });
                } else {
                    T.show(this, "خطا در پیدا کردن آدرس");
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            T.show(this, "عملیات لغو شد");
        }
    }
    /**
     * Builds the Retrofit upload service, wraps the file as a multipart part named "file" with the
     * file's own name, and sends it with the helper. The response decides which slot and tick are
     * filled.
     */
    void uploadFileRequest(final UploadFilesHelperNew uploadImageRequestBody, String file_type, File fileee) {
        new APIService(this);
        FilesUploadService transFilesService = APIService.RootService(FilesUploadService.class, "https://api.provider.example/");
        // The body reads the file's bytes when the request is sent; the caller passes the
        // compressed cache file.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileee);
        final Call<ItemFilesResponse> ItemFilesResponseCall = transFilesService.uploadMessageImage(
                uploadImageRequestBody,
                MultipartBody.Part.createFormData("file", fileee.getName(), requestBody));

        // karOk is copied here so the slot chosen is the one active when the upload began.
        final boolean kartMelli = karOk;
        new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // enqueue returns at once and Retrofit calls back later, so the background task
                // finishes right after queuing the call.
                ItemFilesResponseCall.enqueue(new Callback<ItemFilesResponse>() {
                    @Override
                    public void onResponse(Call<ItemFilesResponse> call, Response<ItemFilesResponse> response) {
                        if (response.isSuccessful()) {
                            // Success needs both a successful HTTP status and a non-empty file
                            // name in the body. An empty name is handled like a failed upload.
                            if (!response.body().getFile().equalsIgnoreCase("")) {
                                Methods.LogCat("File Name " + response.body().getFile());
                                Methods.LogCat("file type " + response.body().getStatus());
                                mUploadCallbacks.onFinish("image");
                                // karOk as it was when the upload started, so tapping the other
                                // upload button before the response arrives changes no slot.
                                if(kartMelli){
                                    file_nation_identity=response.body().getFile();
                                    runOnUiThread(() -> imgUploadKartMelli.setImageResource(R.drawable.ic_transaction_ok));
                                }else{
                                    file_parvane_kasb=response.body().getFile();
                                    runOnUiThread(() -> imgUpload.setImageResource(R.drawable.ic_transaction_ok));
                                }

                                Methods.LogCat("finish Upload image 1 ");
                            } else {
                                Methods.LogCat("failed to upload image 2" + response.body().getFile());
                                // Every failure path, whether an empty name, an unsuccessful
                                // status or a network failure, calls onError, which hides and
                                // resets the bar; the slot keeps its previous value.
                                mUploadCallbacks.onError(file_type);
                            }
                        } else {
                            Methods.LogCat("failed to upload image 3 ");
                            mUploadCallbacks.onError(file_type);
                        }
                    }

                    @Override
                    public void onFailure(Call<ItemFilesResponse> call, Throwable t) {
                        Methods.LogCat("failed to upload image 4 " + t.getMessage());
                        mUploadCallbacks.onError(file_type);
                    }
                });
                return null;
            }
        }.execute();
    }
}
