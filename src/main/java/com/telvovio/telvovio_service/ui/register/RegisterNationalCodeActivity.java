/*
 * Collects a national code, a birth date from year, month and day pickers, a tasis year, a mareid
 * choice and an uploaded ID card image, then passes them as string extras to
 * RegisterRegionActivity. onCreate refills the shared Constant lists, binds four AdapterYear
 * pickers whose click handlers store the picked integer and hide their panel, and wires rows that
 * toggle each panel. The image comes from a bottom dialog offering gallery or camera;
 * onActivityResult turns the result into a file path in FileImagePath and calls uploadFileRequest,
 * which posts the file and stores the server's file name in fileNme. The next button proceeds only
 * once fileNme is non-empty and every other field has passed its check.
 */
package com.telvovio.telvovio_service.ui.register;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterYear;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.UploadCallbacks;
import com.telvovio.telvovio_service.items.ItemFilesResponse;
import com.telvovio.telvovio_service.items.ItemYear;
import com.telvovio.telvovio_service.utils.APIService;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.FilesManager;
import com.telvovio.telvovio_service.utils.FilesUploadService;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;
import com.telvovio.telvovio_service.utils.UploadFilesHelperNew;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.neshan.mapsdk.internal.utils.BitmapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All form state lives in plain instance fields written by click handlers and upload callbacks and
 * read by the next button's handler; nothing is saved in onSaveInstanceState, so a recreated
 * activity starts with every field unset.
 */
public class RegisterNationalCodeActivity extends AppCompatActivity {

    /**
     * Set to this instance in onCreate; onDestroy clears it only while it still points at the
     * instance being destroyed, so a newer instance created before an older one is destroyed keeps
     * its reference.
     */
    public static RegisterNationalCodeActivity registerNationalCodeActivity ;

    CustomTextView txtYear, txtMonthBirth, txtDayBirth, txtYearTasis, txtMarried;
    RecyclerView rc_year_birth, rc_month_birth, rc_day_birth, rc_year_tasis;
    LinearLayout linearYearBirth, linearMonthBirth, linearDayBirth, linearTasis, linearMaried, linearMoteahel,
            linearMojarad,linearAgo, linearNext, linearYearAgo, linearMinthAgo, linearDayAgo, linearTasisAgo,linearUploadImage,
            linearMariedAgo;

    AdapterYear adapterYear;
    AdapterYear adapterMonth;
    AdapterYear adapterDay;
    AdapterYear adapterTasis;

    /**
     * Zero means not picked yet; the next button needs all four non-zero. Each value comes from
     * ItemYear.getName() of the clicked entry, for example 1375 for a year, 1 to 12 for a month
     * and 1 to 31 for a day.
     */
    int year=0,month=0,day=0,tasis=0;
    /**
     * -1 means no choice yet; linearMoteahel's handler sets 1 and linearMojarad's handler sets 0,
     * and the next button rejects -1.
     */
    int mareid = -1;
    CustomEditText editNation ;
    Dialog dialogChangeImage ;
    UploadFilesHelperNew mUploadFilesHelper ;
    ImageView imgUpload ;
    /**
     * FileImagePath is the local path of the last picked or captured image and is read again
     * inside uploadFileRequest, so it must be set before that call. fileNme stays empty until an
     * upload returns a non-empty name, and the next button will not proceed while it is empty.
     */
    String FileImagePath = "",fileNme = "";
    /**
     * Horizontal 0 to 100 progress dialog driven only by mUploadCallbacks during an image upload.
     */
    ProgressDialog mProgressDialog ;
    UploadCallbacks mUploadCallbacks ;
    MyProgressDialog myProgressDialog  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_national_code);
        registerNationalCodeActivity = this ;

        editNation = findViewById(R.id.editNation);
        txtYear = findViewById(R.id.txtYear);
        txtMonthBirth = findViewById(R.id.txtMonthBirth);
        txtDayBirth = findViewById(R.id.txtDayBirth);

        txtYearTasis = findViewById(R.id.txtYearTasis);
        txtMarried = findViewById(R.id.txtMarried);

        rc_year_birth = findViewById(R.id.rc_year_birth);
        rc_month_birth = findViewById(R.id.rc_month_birth);
        rc_day_birth = findViewById(R.id.rc_day_birth);
        rc_year_tasis = findViewById(R.id.rc_year_tasis);

        linearYearBirth = findViewById(R.id.linearYearBirth);
        linearMonthBirth = findViewById(R.id.linearMonthBirth);
        linearDayBirth = findViewById(R.id.linearDayBirth);
        linearTasis = findViewById(R.id.linearTasis);
        linearMaried = findViewById(R.id.linearMaried);
        linearMoteahel = findViewById(R.id.linearMoteahel);
        linearMojarad = findViewById(R.id.linearMojarad);
        linearAgo = findViewById(R.id.linearAgo);
        linearNext = findViewById(R.id.linearNext);


        linearYearAgo = findViewById(R.id.linearYearAgo);
        linearMinthAgo = findViewById(R.id.linearMinthAgo);
        linearDayAgo = findViewById(R.id.linearDayAgo);
        linearTasisAgo = findViewById(R.id.linearTasisAgo);
        imgUpload = findViewById(R.id.imgUpload);

        linearMariedAgo = findViewById(R.id.linearMariedAgo);

        linearUploadImage = findViewById(R.id.linearUploadImage);

        myProgressDialog = new MyProgressDialog(this) ;

        // Refills the shared static list with 101 years, 1300 through 1400. The same list also
        // feeds the founding-year picker.
        Constant.arrayList_year.clear();
        for (int i = 1300; i < 1401; i++) {

            ItemYear itemYear = new ItemYear("1",
                    i,"" + i);
            Constant.arrayList_year.add(itemYear);
        }

        // Refills the list with 31 day entries, 1 through 31, the first six months' length.
        Constant.arrayList_day.clear();
        for (int i = 1; i < 32; i++) {

            ItemYear itemYear = new ItemYear("1",
                    i,""+i);
            Constant.arrayList_day.add(itemYear);
        }

        // Twelve month entries whose integer values run 1 to 12; the integer is what gets stored
        // in month and sent in the birthday extra, while the text is only displayed.
        ItemYear itemYear = new ItemYear("1",
                1,""+ "فروردین");
        ItemYear itemYear1 = new ItemYear("1",
                2 ,""+"اردیبهشت");
        ItemYear itemYear2 = new ItemYear("1",
                3,""+"خرداد");
        ItemYear itemYear3 = new ItemYear("1",
                4 ,""+ "تیر");
        ItemYear itemYear4 = new ItemYear("1",
                5,""+ "مرداد");
        ItemYear itemYear5 = new ItemYear("1",
                6 ,""+ "شهریور");
        ItemYear itemYear6 = new ItemYear("1",
                7,""+ "مهر");
        ItemYear itemYear7 = new ItemYear("1",
                8 ,""+ "آبان");
        ItemYear itemYear8 = new ItemYear("1",
                9,""+ "آذر");
        ItemYear itemYear9= new ItemYear("1",
                10 ,""+"دی");
        ItemYear itemYear10 = new ItemYear("1",
                11,""+ "بهمن");
        ItemYear itemYear11= new ItemYear("1",
                12,""+"اسفند");


        // Clearing first keeps the shared static list at exactly twelve entries when onCreate runs
        // again, for example after a rotation; without it the months would be appended a second
        // time.
        Constant.arrayList_month.clear();
        Constant.arrayList_month.add(itemYear);
        Constant.arrayList_month.add(itemYear1);
        Constant.arrayList_month.add(itemYear2);
        Constant.arrayList_month.add(itemYear3);
        Constant.arrayList_month.add(itemYear4);
        Constant.arrayList_month.add(itemYear5);
        Constant.arrayList_month.add(itemYear6);
        Constant.arrayList_month.add(itemYear7);
        Constant.arrayList_month.add(itemYear8);
        Constant.arrayList_month.add(itemYear9);
        Constant.arrayList_month.add(itemYear10);
        Constant.arrayList_month.add(itemYear11);


        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rc_year_birth.setNestedScrollingEnabled(true);
        rc_year_birth.setLayoutManager(linearLayoutManager1);
        rc_year_birth.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter content changes do not change the view's own size, which
        // is safe here since the lists are filled before the adapters are attached.
        rc_year_birth.setHasFixedSize(true);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rc_month_birth.setNestedScrollingEnabled(true);
        rc_month_birth.setLayoutManager(linearLayoutManager2);
        rc_month_birth.setItemAnimator(new DefaultItemAnimator());
        rc_month_birth.setHasFixedSize(true);


        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        rc_day_birth.setNestedScrollingEnabled(true);
        rc_day_birth.setLayoutManager(linearLayoutManager3);
        rc_day_birth.setItemAnimator(new DefaultItemAnimator());
        rc_day_birth.setHasFixedSize(true);



        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        rc_year_tasis.setNestedScrollingEnabled(true);
        rc_year_tasis.setLayoutManager(linearLayoutManager4);
        rc_year_tasis.setItemAnimator(new DefaultItemAnimator());
        rc_year_tasis.setHasFixedSize(true);



        // Configured here but not shown; onUpdate shows it lazily on the first progress report, so
        // it only appears once an upload actually starts reporting.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("در حال ارسال ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Handed to each UploadFilesHelperNew for progress reports and also called directly from
        // uploadFileRequest's response handler to close the dialog on success or error.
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
                // Resetting to 0 lets the next upload attempt start the bar from empty instead of
                // from where the failed one stopped.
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

        // A click stores the entry's integer, for example 1375, in year, shows its text on txtYear
        // and hides the picker panel; the month, day and tasis adapters below follow the same
        // pattern with their own field, label and panel.
        adapterYear = new AdapterYear(this, Constant.arrayList_year, new AdapterYear.OnItemClickListener() {
            @Override
            public void onItemClick(ItemYear item) {
                year = item.getName() ;
                txtYear.setText(item.getDescription());
                linearYearBirth.setVisibility(View.GONE);

            }
        });
        adapterMonth = new AdapterYear(this, Constant.arrayList_month, new AdapterYear.OnItemClickListener() {
            @Override
            public void onItemClick(ItemYear item) {
                month = item.getName() ;
                txtMonthBirth.setText(item.getDescription());
                linearMonthBirth.setVisibility(View.GONE);

            }
        });
        adapterDay = new AdapterYear(this, Constant.arrayList_day, new AdapterYear.OnItemClickListener() {
            @Override
            public void onItemClick(ItemYear item) {
                day = item.getName() ;
                txtDayBirth.setText(item.getDescription());
                linearDayBirth.setVisibility(View.GONE);

            }
        });
        // Shares Constant.arrayList_year with adapterYear, so tasis is limited to the same 1300 to
        // 1400 range.
        adapterTasis = new AdapterYear(this, Constant.arrayList_year, new AdapterYear.OnItemClickListener() {
            @Override
            public void onItemClick(ItemYear item) {
                tasis = item.getName() ;
                txtYearTasis.setText(item.getDescription());
                linearTasis.setVisibility(View.GONE);

            }
        });

        // Attached only after the lists are refilled and the adapters built, so the first layout
        // pass already sees all entries.
        rc_year_tasis.setAdapter(adapterTasis);
        rc_year_birth.setAdapter(adapterYear);
        rc_month_birth.setAdapter(adapterMonth);
        rc_day_birth.setAdapter(adapterDay);



        // Flips the year panel between VISIBLE and GONE; the month, day, tasis and mareid rows
        // below toggle their own panels the same way, and a panel also closes when an item in it
        // is picked.
        linearYearAgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearYearBirth.getVisibility() == View.VISIBLE){
                    linearYearBirth.setVisibility(View.GONE);
                }else {
                    linearYearBirth.setVisibility(View.VISIBLE);
                }

            }
        });

        linearMinthAgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearMonthBirth.getVisibility() == View.VISIBLE){
                    linearMonthBirth.setVisibility(View.GONE);
                }else {
                    linearMonthBirth.setVisibility(View.VISIBLE);
                }
            }
        });
        linearDayAgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearDayBirth.getVisibility() == View.VISIBLE){
                    linearDayBirth.setVisibility(View.GONE);
                }else {
                    linearDayBirth.setVisibility(View.VISIBLE);
                }
            }
        });
        linearTasisAgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearTasis.getVisibility() == View.VISIBLE){
                    linearTasis.setVisibility(View.GONE);
                }else {
                    linearTasis.setVisibility(View.VISIBLE);
                }
            }
        });

        linearMariedAgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linearMaried.getVisibility() == View.VISIBLE){
                    linearMaried.setVisibility(View.GONE);
                }else {
                    linearMaried.setVisibility(View.VISIBLE);
                }
            }
        });
        // Picking this row sets mareid to 1, closes the panel and shows the matching label, which
        // is what lets the next button's mareid check pass.
        linearMoteahel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mareid = 1 ;
                linearMaried.setVisibility(View.GONE);
                txtMarried.setText("متاهل");
            }
        });

        // Sets mareid to 0; the next button sends this as the string "0" in the maried extra.
        linearMojarad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mareid = 0 ;
                linearMaried.setVisibility(View.GONE);
                txtMarried.setText("مجرد");
            }
        });

        linearNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in this order: national code not empty, national code exactly 10
                // non-blank characters, all four pickers and marital status set, ID card image
                // uploaded. Only the first failing check shows its message.
                if (!editNation.getText().toString().isEmpty()){

                    // matches() must cover the whole string, so "0012345678" passes while nine
                    // characters or any embedded space fails. Digits are not enforced, so
                    // "abcdefghij" also passes.
                    if (editNation.getText().toString().matches("\\S{10}")){

                        // A single combined check: any picker still at 0 or mareid still at -1
                        // produces the same generic message, without saying which field is
                        // missing.
                        if (year != 0 && month != 0 && day != 0 && tasis != 0 && mareid != -1){

                            if (!fileNme.equals("")){
                                // Every extra is a String. birthday is built without zero padding,
                                // so year 1375, month 7 and day 5 give "1375/7/5", and tasis and
                                // maried are the integers turned into text, for example "1380" and
                                // "1".
                                Intent intent = new Intent(RegisterNationalCodeActivity.this, RegisterRegionActivity.class);
                                intent.putExtra("tasis", "" + tasis);

                                intent.putExtra("national", editNation.getText().toString());
                                intent.putExtra("birthday", year + "/" + month + "/" +day);
                                intent.putExtra("maried", ""+mareid);
                                intent.putExtra("file_nation_identity", ""+fileNme);
                                startActivity(intent);
                            }
                            else {
                                T.show(RegisterNationalCodeActivity.this, "لطفا عکس کارت ملی را بارگذاری کنید!");
                            }

                        }
                        else {
                            T.show(RegisterNationalCodeActivity.this, "لطفا اطلاعات را وارد کنید!");
                        }
                    }
                    else {
                        T.show(RegisterNationalCodeActivity.this, "لطفا کد ملی را بصورت صحیح وارد کنید!");

                    }

                }
                else {
                    T.show(RegisterNationalCodeActivity.this, "لطفا کد ملی را وارد کنید!");
                }


            }
        });
        // The upload row opens the gallery/camera chooser dialog; a new dialog is built on every
        // tap.
        linearUploadImage.setOnClickListener(v -> openAlertChangeImage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerNationalCodeActivity == this) {
            registerNationalCodeActivity = null;
        }
    }
    /**
     * Builds a fresh cancelable, title-less dialog with two buttons whose request codes, 1 for the
     * gallery and 2 for the camera, must match the cases in onActivityResult.
     */
    private void openAlertChangeImage() {
        dialogChangeImage = new Dialog(this);
        dialogChangeImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangeImage.setCancelable(true);
        dialogChangeImage.setContentView(R.layout.layout_alert_change_image);
        Button button_submit_galley = dialogChangeImage.findViewById(R.id.button_submit_galley);
        Button button_submit_camera = dialogChangeImage.findViewById(R.id.button_submit_camera);

        // When the permission check does not ask for permissions, the dialog is dismissed and a
        // system chooser for any image type is launched under request code 1.
        button_submit_galley.setOnClickListener(view -> {
            try {
                if ((ContextCompat.checkSelfPermission(RegisterNationalCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(RegisterNationalCodeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(RegisterNationalCodeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 312);
                } else {
                    dialogChangeImage.dismiss();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chosen image comes back to onActivityResult as a content Uri in
                    // data.getData().
                    startActivityForResult(
                            Intent.createChooser(intent, "انتخاب عکس"),
                            1);
                }
            } catch (Exception e) {
                T.show(RegisterNationalCodeActivity.this, "شما دسترس گالری را نداده اید.");
            }
        });

        // Asks for CAMERA under request code 123 if it is not granted; only when it is granted
        // does a capture start, so after granting the user has to tap again.
        button_submit_camera.setOnClickListener(view -> {
            try {
                if ((ContextCompat.checkSelfPermission(RegisterNationalCodeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(RegisterNationalCodeActivity.this, new String[]{Manifest.permission.CAMERA},
                            123);
                } else {
                    dialogChangeImage.dismiss();
                    // Without an output Uri extra, ACTION_IMAGE_CAPTURE returns only a small
                    // thumbnail Bitmap in the result's "data" extra, which is what case 2 in
                    // onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                T.show(RegisterNationalCodeActivity.this, "شما دسترس دوربین را نداده اید.");
            }
        });
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialogChangeImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogChangeImage.show();
        // After show(), the window is pinned to the bottom of the screen and stretched to full
        // width with height following its content.
        Window window = dialogChangeImage.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving FileImagePath and fileNme as they were,
        // so an earlier successful upload still satisfies the next button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // camera capture
                case 2:
                    // The thumbnail bitmap is turned into a Uri, which FilesManager.getPath
                    // resolves to a file path stored in FileImagePath before the upload reads it.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = BitmapUtils.getImageUri(getApplicationContext(), bitmap);
                    FileImagePath = FilesManager.getPath(this, tempUri);
                    File file = new File(FileImagePath);
                    // The helper wraps the file with mUploadCallbacks so upload progress drives
                    // mProgressDialog; the "image" type is passed through to the callbacks.
                    mUploadFilesHelper = new UploadFilesHelperNew(file, mUploadCallbacks, "image/*", "image");
                    uploadFileRequest(mUploadFilesHelper, "image");

                    Log.d("FileNameChose_Camera",FileImagePath);
                    break;
                // gallery pick
                case 1:
                    // The gallery's content Uri is resolved to a file path by Methods.getPath and
                    // then uploaded the same way as a camera capture.
                    FileImagePath = Methods.getPath(this, data.getData());
                    File file2 = new File(FileImagePath);
                    mUploadFilesHelper = new UploadFilesHelperNew(file2, mUploadCallbacks, "image/*", "image");
                    uploadFileRequest(mUploadFilesHelper, "image");
                    Log.d("FileNameChose_",FileImagePath);
                    break;

                default:
                    break;
            }
        }

    }
    /**
     * Reads the file from FileImagePath, not from the helper argument, so callers must assign that
     * field first. The helper and a multipart part named "file" are both sent in one call. A
     * non-empty file name in the reply is stored in fileNme and swaps the icon to a tick. A
     * non-2xx status, an empty name or a network failure calls onError and leaves fileNme
     * unchanged.
     */
    void uploadFileRequest(UploadFilesHelperNew requestBody, final String file_type) {
        File file = new File(FileImagePath);
        // A new APIService and service proxy are built on every upload; nothing is cached between
        // calls.
        APIService apiService = new APIService(this);
        FilesUploadService Service = apiService.RootService(FilesUploadService.class, "https://upload.example:2083/");
        // The file's raw bytes become the body of the "file" form part, sent with the file's own
        // name as its filename.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        Call<ItemFilesResponse> ItemFilesResponseCall = Service.uploadMessageImage(requestBody, MultipartBody.Part.createFormData("file", file.getName(), fileBody));
        // doInBackground only enqueues the call; enqueue returns at once, so the task finishes
        // immediately and the result arrives later through the Callback methods.
        new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ItemFilesResponseCall.enqueue(new Callback<ItemFilesResponse>() {
                    @Override
                    public void onResponse(Call<ItemFilesResponse> call, Response<ItemFilesResponse> response) {
                        // isSuccessful() is true only for HTTP 2xx status codes; any other status
                        // goes to the error branch.
                        if (response.isSuccessful()) {
                            if (!response.body().getFile().equalsIgnoreCase("")) {

                                Methods.LogCat("File Name " + response.body().getFile());
                                Methods.LogCat("file type " + response.body().getStatus());
                                mUploadCallbacks.onFinish("image");
                                // This server-side name is what the next button later sends in the
                                // file_nation_identity extra; a later successful upload replaces
                                // it.
                                fileNme = response.body().getFile() ;

                                // The ImageView change is posted to the main thread because views
                                // may only be touched there.
                                runOnUiThread(() -> {

                                    imgUpload.setImageResource(R.drawable.ic_transaction_ok);

                                });
                                Methods.LogCat("finish Upload image 1 ");

                            } else {
                                Methods.LogCat("failed to upload image 2" + response.body().getFile());
                                // onError closes the progress dialog and resets it to 0; the
                                // previous fileNme, if any, still counts as uploaded.
                                mUploadCallbacks.onError(file_type);
                            }
                        } else {
                            Methods.LogCat("failed to upload image 3 " );
                            mUploadCallbacks.onError(file_type);
                        }
                    }

                    @Override
                    public void onFailure(Call<ItemFilesResponse> call, Throwable t) {
                        // Reached for network errors or a response that cannot be converted; the
                        // same onError path runs as for a rejected upload.
                        Methods.LogCat("failed to upload image 4 " + t.getMessage());

                        mUploadCallbacks.onError(file_type);
                    }
                });


                return null;
            }
        }.execute();


    }
}
