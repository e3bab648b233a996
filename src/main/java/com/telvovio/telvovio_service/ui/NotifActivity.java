/*
 * Shows the notification list for the signed-in user. onCreate binds the bottom bar, starts a load
 * through loadApiNotif, fills the header from Constant.itemUser and wires a RecyclerView adapter
 * to the shared Constant.arrayList_notif. The load's listener empties that list when loading
 * starts and refreshes the adapter when it ends, so the screen shows whatever the list holds at
 * that moment. Bottom bar entries open the other screens and close this one, while the call entry
 * leaves it open.
 */
package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterNotif;
import com.telvovio.telvovio_service.asynctask.LoadNotif;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemNotif;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.squareup.picasso.Picasso;

public class NotifActivity extends AppCompatActivity {

    /**
     * Bottom bar entries; each gets its click handler at the end of onCreate.
     */
    LinearLayout linearHome,linearProfile,linearTrans,linearWallet,linearNotif,linearCall;
    MyProgressDialog myProgressDialog;
    AdapterNotif adapterNotif;
    LoadNotif loadNotif;

    RecyclerView rc_notif;
    CustomTextView txtTitle;
    RoundedImageView imgUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif);

        linearHome = findViewById(R.id.linearHome);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        linearCall = findViewById(R.id.linearCall);
        txtTitle = findViewById(R.id.txtTitle);
        imgUser = findViewById(R.id.imgUser);
        rc_notif = findViewById(R.id.rc_notif);

        // Created before loadApiNotif so that the listener's onStart can show it.
        myProgressDialog = new MyProgressDialog(NotifActivity.this);
        loadApiNotif();

        // Constant.itemUser must already be set when this screen opens, because its title and
        // avatar fill the header.
        txtTitle.setText(Constant.itemUser.getTitle());
        try {
            Picasso.with(NotifActivity.this).load(Constant.itemUser.getAvatar()).placeholder(R.drawable.profile_logo).into(imgUser);
        }catch (Exception e){

        }

        // Constant.arrayList_notif goes to the adapter, and onEnd only calls notifyDataSetChanged,
        // so the rows on screen follow changes made to that shared list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(NotifActivity.this);
        rc_notif.setNestedScrollingEnabled(true);
        rc_notif.setLayoutManager(mLayoutManager);
        rc_notif.setItemAnimator(new DefaultItemAnimator());
        rc_notif.setHasFixedSize(true);

        adapterNotif = new AdapterNotif(NotifActivity.this, Constant.arrayList_notif, new AdapterNotif.OnItemClickListener() {
            @Override
            public void onItemClick(ItemNotif item) {
                // Tapping an item only writes a log line.
                Methods.LogCat("Notif...");
            }
        });
        rc_notif.setAdapter(adapterNotif);



        linearCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialler with the number filled in, so the user still
                // places the call. This screen is not finished.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:09120000000"));
                startActivity(intent);
            }
        });

        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NotifActivity.this,ProfileActivity.class);
                // Profile is the only entry here that adds FLAG_ACTIVITY_NEW_TASK to CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NotifActivity.this,MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity in the task forward and drops the
                // activities above it. finish() closes this screen either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NotifActivity.this,TransactionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NotifActivity.this,WalletActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // A tap here does nothing, since this screen is already showing.
        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * onStart empties the shared list and shows the progress dialog. onEnd hides the dialog if it
     * is showing and redraws the adapter. onEnd uses adapterNotif, which onCreate assigns after
     * calling this method, so onEnd must not fire before onCreate returns.
     */
    public void loadApiNotif(){
        loadNotif = new LoadNotif(new LoginListener() {
            @Override
            public void onStart() {
                Constant.arrayList_notif.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success,String path) {

                // The guard skips dismissing a dialog that is already closed.
                if (myProgressDialog.isShowing()){
                    myProgressDialog.dismiss();
                }

                adapterNotif.notifyDataSetChanged();
            }
        });
        loadNotif.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadApiNotif always runs in onCreate, so loadNotif is non-null here.
        loadNotif.cancel(true);
    }
}
