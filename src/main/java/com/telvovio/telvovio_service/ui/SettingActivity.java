/*
 * Builds a screen with four toggle tiles and a row of five navigation items. Each tile click flips
 * that tile's own 0/1 flag and its blue or gray background, and moves the shared `select` counter
 * up or down by one. After each tile click, the "next" text, background and arrow image are
 * recoloured: blue while `select` is above zero, gray once it returns to zero. Each navigation
 * click shows the blue variant of the tapped item and the gray variants of the other four, so
 * exactly one item reads as active.
 */
package com.telvovio.telvovio_service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telvovio.telvovio_service.R;
import com.squareup.picasso.Picasso;

public class SettingActivity extends AppCompatActivity {

    /**
     * Each navigation item has a clickable container plus a Blue and a Gray child; the click
     * handlers only toggle the children's visibility. The state before the first click comes from
     * the layout.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray, linearProfile, linearProfileBlue, linearProfileGray, linearTrans,
            linearTransBlue, linearTransGray, linearWallet, linearWalletGray, linearWalletBlue, linearNotif, linearNotifBlue, linearNotifGray, linearNext, linearRoghan, linearSafi, linearMasrafi, linearCharkh;
    /**
     * Each tile flag is only ever 0 or 1, and `select` counts how many flags are 1, so it stays
     * within 0 to 4. These values belong to this activity instance only, so a recreated activity
     * starts again with every flag at 0.
     */
    int roghan = 0, safi = 0, masrafi = 0, charkh = 0, select = 0;
    TextView txtNext;
    ImageView imgNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; a missing one gives a null field,
        // and the later setOnClickListener or setVisibility call on it would throw a
        // NullPointerException.
        setContentView(R.layout.activity_oil);

        linearHome = findViewById(R.id.linearHome);
        linearHomeBlue = findViewById(R.id.linearHomeBlue);
        linearHomeGray = findViewById(R.id.linearHomeGray);
        linearProfile = findViewById(R.id.linearProfile);
        linearProfileBlue = findViewById(R.id.linearProfileBlue);
        linearProfileGray = findViewById(R.id.linearProfileGray);
        linearTrans = findViewById(R.id.linearTrans);
        linearTransBlue = findViewById(R.id.linearTransBlue);
        linearTransGray = findViewById(R.id.linearTransGray);
        linearWallet = findViewById(R.id.linearWallet);
        linearWalletGray = findViewById(R.id.linearWalletGray);
        linearWalletBlue = findViewById(R.id.linearWalletBlue);
        linearNotif = findViewById(R.id.linearNotif);
        linearNotifBlue = findViewById(R.id.linearNotifBlue);
        linearNotifGray = findViewById(R.id.linearNotifGray);
        linearNext = findViewById(R.id.linearNext);

        linearRoghan = findViewById(R.id.linearRoghan) ;
        linearSafi = findViewById(R.id.linearSafi) ;
        linearMasrafi = findViewById(R.id.linearMasrafi) ;
        linearCharkh = findViewById(R.id.linearCharkh) ;

        txtNext = findViewById(R.id.txtNext) ;
        imgNext = findViewById(R.id.imgNext) ;

        // Tile handler. Example: tap this tile, then the `safi` tile: `select` is 2 and "next" is
        // blue. Tap this tile again: its flag drops to 0 and `select` to 1, so "next" stays blue.
        // Only when every tile is off does it turn gray.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current flag decides the direction, so the `select` adjustment and the
                // background always match the flag's new value.
                if (roghan == 0){
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                }

                // The "next" styling is reapplied on every click, even when it is already right,
                // so it never depends on which tile was clicked last. Picasso loads the arrow
                // drawable into `imgNext`, possibly after this method returns.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle as the first tile, for `linearMasrafi` and its `masrafi` flag. It shares the
        // one `select` counter, so turning this tile off leaves "next" blue if any other tile is
        // still on.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (masrafi == 0){
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                }

                // Uses the shared count, not this tile's flag, so "next" reflects every tile
                // together.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle pattern for `linearCharkh` and its `charkh` flag; the increment or decrement
        // must stay paired with the flag change to keep `select` equal to the number of active
        // tiles.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (charkh == 0){
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                }

                // With all four tiles on, `select` is 4, and it reaches 0 only after every tile
                // has been tapped off again.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle pattern for `linearSafi` and its `safi` flag. Each of the four tiles needs
        // its own flag; a shared flag would let one tile's click undo another's count.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (safi == 0){
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                }

                // Blue text colour, blue background and blue arrow are set together, as are the
                // three gray ones, so the three parts of "next" never disagree.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SettingActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(SettingActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Each navigation handler sets all ten Blue and Gray children outright, not just the two
        // that changed. The result therefore depends only on which item was tapped, never on which
        // item was active before.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile item gets blue shown and gray hidden; View.GONE also removes the
                // hidden child from layout, so the pair takes the space of one.
                linearProfileBlue.setVisibility(View.VISIBLE);
                linearProfileGray.setVisibility(View.GONE);
                linearHomeBlue.setVisibility(View.GONE);
                linearHomeGray.setVisibility(View.VISIBLE);
                linearTransBlue.setVisibility(View.GONE);
                linearTransGray.setVisibility(View.VISIBLE);
                linearWalletBlue.setVisibility(View.GONE);
                linearWalletGray.setVisibility(View.VISIBLE);
                linearNotifBlue.setVisibility(View.GONE);
                linearNotifGray.setVisibility(View.VISIBLE);
            }
        });

        // Home handler: same ten visibility writes, with home as the only item whose blue child is
        // visible. Tapping the already active item leaves the screen unchanged.
        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearHomeBlue.setVisibility(View.VISIBLE);
                linearHomeGray.setVisibility(View.GONE);
                linearProfileBlue.setVisibility(View.GONE);
                linearProfileGray.setVisibility(View.VISIBLE);
                linearTransBlue.setVisibility(View.GONE);
                linearTransGray.setVisibility(View.VISIBLE);
                linearWalletBlue.setVisibility(View.GONE);
                linearWalletGray.setVisibility(View.VISIBLE);
                linearNotifBlue.setVisibility(View.GONE);
                linearNotifGray.setVisibility(View.VISIBLE);
            }
        });

        // Same pattern with the trans item active. Adding a sixth navigation item would need its
        // Blue and Gray pair written in every one of these handlers.
        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearTransBlue.setVisibility(View.VISIBLE);
                linearTransGray.setVisibility(View.GONE);
                linearHomeBlue.setVisibility(View.GONE);
                linearHomeGray.setVisibility(View.VISIBLE);
                linearProfileBlue.setVisibility(View.GONE);
                linearProfileGray.setVisibility(View.VISIBLE);
                linearWalletBlue.setVisibility(View.GONE);
                linearWalletGray.setVisibility(View.VISIBLE);
                linearNotifBlue.setVisibility(View.GONE);
                linearNotifGray.setVisibility(View.VISIBLE);
            }
        });

        // Same pattern with the wallet item active; only the visibility order of the writes
        // differs, which has no visible effect because all writes happen in one click.
        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearWalletBlue.setVisibility(View.VISIBLE);
                linearWalletGray.setVisibility(View.GONE);
                linearTransBlue.setVisibility(View.GONE);
                linearTransGray.setVisibility(View.VISIBLE);
                linearHomeBlue.setVisibility(View.GONE);
                linearHomeGray.setVisibility(View.VISIBLE);
                linearProfileBlue.setVisibility(View.GONE);
                linearProfileGray.setVisibility(View.VISIBLE);
                linearNotifBlue.setVisibility(View.GONE);
                linearNotifGray.setVisibility(View.VISIBLE);
            }
        });

        // Same pattern with the notif item active. None of the navigation handlers touch the tile
        // flags or `select`, so tile selection survives switching navigation items.
        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearNotifBlue.setVisibility(View.VISIBLE);
                linearNotifGray.setVisibility(View.GONE);
                linearWalletBlue.setVisibility(View.GONE);
                linearWalletGray.setVisibility(View.VISIBLE);
                linearTransBlue.setVisibility(View.GONE);
                linearTransGray.setVisibility(View.VISIBLE);
                linearHomeBlue.setVisibility(View.GONE);
                linearHomeGray.setVisibility(View.VISIBLE);
                linearProfileBlue.setVisibility(View.GONE);
                linearProfileGray.setVisibility(View.VISIBLE);
            }
        });
    }
}
