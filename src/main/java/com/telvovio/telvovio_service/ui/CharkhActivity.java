/*
 * Runs a selection screen with four toggleable option tiles and a five-tab bottom bar, all wired
 * up in onCreate. Each tile click flips that tile's own 0/1 flag and moves the shared select
 * counter up or down by one. It then swaps the tile's background and restyles the Next control
 * (text colour, background, arrow image): blue while select is above zero, gray at zero. Each tab
 * click shows that tab's blue variant and the other four tabs' gray variants, so exactly one tab
 * looks active. All state lives in instance fields and is rebuilt from zero whenever onCreate
 * runs.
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

/**
 * Holds view references and selection flags as package-visible fields, so the anonymous click
 * listeners created in onCreate read and write the same state.
 */
public class CharkhActivity extends AppCompatActivity {

    /**
     * Each tab row has a clickable container plus Blue and Gray child layouts; the handlers keep
     * exactly one of each Blue/Gray pair visible.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray;
    LinearLayout linearProfile, linearProfileBlue, linearProfileGray;
    LinearLayout linearTrans, linearTransBlue, linearTransGray;
    LinearLayout linearWallet, linearWalletGray, linearWalletBlue;
    LinearLayout linearNotif, linearNotifBlue, linearNotifGray;
    /**
     * linearNext, txtNext and imgNext are restyled together by every tile handler; the other four
     * layouts here are the toggleable option tiles.
     */
    LinearLayout linearNext, linearRoghan, linearSafi, linearMasrafi, linearCharkh;
    TextView txtNext;
    ImageView imgNext;
    /**
     * Each tile flag is 0 (unselected) or 1 (selected), and select counts the flags set to 1.
     * Every increment comes with a 0-to-1 flip and every decrement with a 1-to-0 flip, so select
     * stays between 0 and 4. Example: tap roghan and safi, select is 2; tap roghan again, select
     * is 1.
     */
    int roghan = 0, safi = 0, masrafi = 0, charkh = 0, select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_charkh);

        // Every id used here must exist in activity_charkh; a missing one leaves a field null, and
        // the setOnClickListener calls below then throw.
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
        linearRoghan = findViewById(R.id.linearRoghan);
        linearSafi = findViewById(R.id.linearSafi);
        linearMasrafi = findViewById(R.id.linearMasrafi);
        linearCharkh = findViewById(R.id.linearCharkh);
        txtNext = findViewById(R.id.txtNext);
        imgNext = findViewById(R.id.imgNext);

        // The four tile handlers repeat one pattern: toggle the tile's own flag and background,
        // then restyle Next from the shared counter.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Going 0 to 1 increments select and turns the tile blue; the else branch reverses
                // both, which keeps the flag and the counter in step.
                if (roghan==0){
                    roghan=1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                }
                else {
                    roghan=0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                }

                // Next's style follows the total count, not just this tile. Example: with charkh
                // selected, deselecting roghan drops select from 2 to 1, and Next stays blue.
                if (select>0){
                    // getResources().getColor resolves the colour from the app theme's resources;
                    // this colour marks Next as active.
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                    // Picasso places the blue arrow drawable into imgNext to match the active
                    // style.
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    // At select 0, all three parts of Next return to gray together, so text,
                    // background and arrow never show mixed states.
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same pattern as the roghan handler, applied to the masrafi flag and tile only.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag check decides the direction of the counter change, so repeated taps
                // alternate between +1 and -1 and select never drifts.
                if (masrafi==0){
                    masrafi=1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                }
                else {
                    masrafi=0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same pattern, applied to the charkh flag and tile.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only charkh and linearCharkh change here; the other tiles' flags and backgrounds
                // are left as they are.
                if (charkh==0){
                    charkh=1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                }
                else {
                    charkh=0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same pattern, applied to the safi flag and tile.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even taps on safi return it to gray and leave select where it was before the
                // first tap.
                if (safi==0){
                    safi=1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                }
                else {
                    safi=0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Each tab handler sets all ten Blue/Gray visibilities explicitly, so the result does not
        // depend on which tab was active before.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // GONE takes a variant out of the layout entirely, so each tab's Blue and Gray
                // layouts can share the same place in the row.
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

        // Home tab: shows home blue and resets the other four tabs to gray.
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

        // Transaction tab row: same full reset, with only linearTransBlue made visible.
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

        // Wallet tab: linearWalletBlue shows and every other tab falls back to its gray variant.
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

        // Notification tab: same full reset, with only linearNotifBlue made visible; tab clicks
        // never touch the tile flags or select.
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
