/*
 * Shows a profile's gallery images in a RecyclerView and lets the user add or delete them. A row
 * whose item name is "00" is drawn as an add tile. Tapping that tile opens a bottom dialog that
 * either picks from the gallery or captures with the camera, handing the intent to launchers
 * passed in by the caller, so the caller receives the image. Tapping a photo's minus icon sends a
 * removal request through LoadProfileRemovePic, and the row is dropped only when the reply's
 * success value is "1". A camera capture is written to a FileProvider URI kept in
 * ProfileActivity.photoURI.
 */
package com.telvovio.telvovio_service.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadProfileRemovePic;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemCar;
import com.telvovio.telvovio_service.ui.ProfileActivity;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterProfileServiceGallery extends RecyclerView.Adapter<AdapterProfileServiceGallery.MyViewHolder> {

    Dialog dialogChangeImage;
    /**
     * Request codes passed to requestPermissions; Android hands the same code back with the
     * permission result, so the caller can tell the storage request from the camera request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 133;
    private static final int REQUEST_STORAGE_PERMISSION = 134;
    /**
     * The caller owns these launchers and handles their results; the adapter only launches intents
     * on them.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;
    private ActivityResultLauncher<Intent> takePhotoLauncher;
    /**
     * Set by openCamera before the camera launches. ProfileActivity.photoURI is the EXTRA_OUTPUT
     * target, which the activity's camera launcher reads back, so these hold the last capture.
     */
    private File photoFile;
    private int row_select = -1;
    /**
     * One progress dialog is shared by all rows. Each MyViewHolder constructor replaces it, and
     * the delete request shows and hides it.
     */
    private MyProgressDialog myProgressDialog;
    private Context context;
    private ArrayList<ItemCar> arrayList;
    private OnItemClickListener listener;
    LoadProfileRemovePic loadProfileRemovePic;

    public AdapterProfileServiceGallery(Context context,
                                        ArrayList<ItemCar> arrayList,
                                        ActivityResultLauncher<Intent> pickImageLauncher,
                                        ActivityResultLauncher<Intent> takePhotoLauncher,
                                        OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.pickImageLauncher=pickImageLauncher;
        this.takePhotoLauncher = takePhotoLauncher;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemCar item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {
            // Any exception while starting the Picasso load is swallowed, so binding still goes on
            // to set visibility and listeners; the placeholder shows until the image arrives.
            Picasso.with(context).load(arrayList.get(position).getImage()).placeholder(R.drawable.profile_logo).into(holder.imgGallery);
        } catch (Exception ignore) {
        }

        // An item named "00" marks the add tile, so the photo layout is hidden and the add layout
        // shown. Both branches set both views because holders are reused between the two kinds of
        // row.
        if (arrayList.get(position).getName().equals("00")) {
            holder.relImage.setVisibility(View.GONE);
            holder.linearAddImage.setVisibility(View.VISIBLE);
        } else {
            holder.relImage.setVisibility(View.VISIBLE);
            holder.linearAddImage.setVisibility(View.GONE);
        }


        holder.imgMinus.setOnClickListener(view -> {
            // positions shift after a removal, so read the current one
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            loadProfileDeletePicApi(arrayList.get(currentPosition).getId(), currentPosition);
        });

        // Row taps go to the caller's listener with the item at this bind position.
        holder.bind(arrayList.get(position), listener);

        holder.linearAddImage.setOnClickListener(view -> {
            // Sets ProfileActivity's static profile flag before the chooser opens; nothing in this
            // adapter reads it.
            ProfileActivity.profile = true;
            openAlertChangeImage();
        });
    }

    private void openAlertChangeImage() {
        // A new Dialog is built on every tap and stored in the field, so the dismiss calls in the
        // button handlers act on the one just shown.
        dialogChangeImage = new Dialog(context);
        dialogChangeImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogChangeImage.setCancelable(true);
        dialogChangeImage.setContentView(R.layout.layout_alert_change_image);
        Button button_galley = dialogChangeImage.findViewById(R.id.button_submit_galley);
        Button button_camera = dialogChangeImage.findViewById(R.id.button_submit_camera);
        button_galley.setOnClickListener(view -> {
            // From API 33 the system photo picker is used, which needs no storage permission.
            if (Build.VERSION.SDK_INT >= 33) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    pickImageLauncher.launch(intent);
            }
            else {
                // Below API 33 the picker needs READ_EXTERNAL_STORAGE. If it is not granted, only
                // the permission request is sent and no picker opens on this tap. context must be
                // an Activity for the cast in that request.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // مجوز قبلاً داده شده است
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickImageLauncher.launch(intent);
                } else {
                    // مجوز را درخواست کنید
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                }
            }

            // Reached in every branch, so the dialog closes whether a picker launched or a
            // permission was requested.
            dialogChangeImage.dismiss();
        });
        button_camera.setOnClickListener(view -> {
            // بررسی مجوز دوربین
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // As in the storage case, without CAMERA granted only the request is sent and the
                // camera does not open on this tap.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
            dialogChangeImage.dismiss();
        });
        // A transparent window background, bottom gravity and full width make the dialog sit as a
        // sheet along the bottom edge.
        dialogChangeImage.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialogChangeImage.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogChangeImage.show();
    }

    private void openCamera() {
        try {
            // The file must exist before the intent is built, because the camera writes into it
            // through the URI given as EXTRA_OUTPUT.
            photoFile = createImageFile();
            // The authority string must match the FileProvider authority declared in the manifest,
            // or getUriForFile throws.
            ProfileActivity.photoURI = FileProvider.getUriForFile(context, "com.telvovio.telvovio_service.fileprovider", photoFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ProfileActivity.photoURI);
            takePhotoLauncher.launch(cameraIntent);
        } catch (IOException ex) {
            // خطا در ایجاد فایل
            ex.printStackTrace();
            // If the file can't be created, the camera is not launched and only a toast is shown.
            Toast.makeText(context, "خطا در ایجاد فایل عکس", Toast.LENGTH_SHORT).show();
        }
    }

    private File createImageFile() throws IOException {
        // The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_". createTempFile then
        // appends generated digits and ".jpg", so two captures in the same second still get
        // distinct files in the app's external Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when a row before it is removed.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imgGallery, imgMinus;
        private RelativeLayout relImage;
        private LinearLayout linearAddImage;

        MyViewHolder(View view) {
            super(view);
            imgGallery = view.findViewById(R.id.imgGallery);
            imgMinus = view.findViewById(R.id.imgMinus);
            relImage = view.findViewById(R.id.relImage);
            linearAddImage = view.findViewById(R.id.linearAddImage);
            // Runs for every holder created, replacing the adapter's shared progress dialog each
            // time.
            myProgressDialog = new MyProgressDialog(context);
        }

        public void bind(final ItemCar item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Sends the removal request for this image id. When it succeeds, the row at pos (the position
     * read at click time) is removed; otherwise a failure toast is shown.
     */
    private void loadProfileDeletePicApi(String id, int pos) {
        loadProfileRemovePic = new LoadProfileRemovePic(context, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
                Methods.LogCat("Id Remove : " + id);
            }

            @Override
            public void onEnd(String success, String resualt) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Only the exact string "1" counts as success; any other value leaves the list
                // unchanged and shows a toast.
                if (success.equals("1")) {
                    // Removing from the list before notifyItemRemoved keeps getItemCount in step
                    // with what RecyclerView is told. This lets it animate the row out and shift
                    // the rows after it.
                    arrayList.remove(pos);
                    notifyItemRemoved(pos);
                } else {
                    T.show(context, "عملیات حذف با شکست مواجه شد");
                }
            }
        });
        // The endpoint and the image id go to the task as its two parameters.
        loadProfileRemovePic.execute("https://api.service.example/api/bio/image/remove", id);
    }
}
