/*
 * Drives a selection screen with four toggle tiles and a bottom navigation bar. Each tile tap
 * flips that tile's 0/1 flag, changes the shared `select` count and recolours the tile. It then
 * restyles the Next control (container, label and arrow image) blue while at least one tile is on,
 * and gray otherwise. The five navigation items only swap which blue or gray variant is visible;
 * no tap here starts another screen. All state lives in int fields that start at zero, and nothing
 * writes them to the saved-instance bundle, so a recreated activity starts with every tile off.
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

public class MasrafiActivity extends AppCompatActivity {

    /**
     * Each navigation item has a clickable container plus a Blue and a Gray child. After any
     * navigation tap exactly one Blue child is visible and the other four items show Gray. The
     * four tile containers double as toggles, and linearNext is only restyled, never given a
     * listener here.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray,
            linearProfile, linearProfileBlue, linearProfileGray,
            linearTrans, linearTransBlue, linearTransGray,
            linearWallet, linearWalletGray, linearWalletBlue,
            linearNotif, linearNotifBlue, linearNotifGray,
            linearNext, linearRoghan, linearSafi, linearMasrafi,
            linearCharkh;

    ImageView imgNext;
    TextView txtNext;

    /**
     * Each tile flag is always 0 or 1. `select` counts how many flags are 1, so it stays in 0..4
     * as long as only the four tile listeners change them.
     */
    int roghan=0;
    int safi=0;
    int masrafi=0;
    int charkh=0;
    /**
     * Example: tap Roghan, then Safi, and `select` is 2; tap Roghan again and it drops to 1 while
     * Safi stays blue.
     */
    int select=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masrafi);

        // Every lookup must follow setContentView, because before it the views are not inflated
        // and each field would be null, failing at the first setOnClickListener below.
        linearHome=findViewById(R.id.linearHome);
        linearHomeBlue=findViewById(R.id.linearHomeBlue);
        linearHomeGray=findViewById(R.id.linearHomeGray);
        linearProfile=findViewById(R.id.linearProfile);
        linearProfileBlue=findViewById(R.id.linearProfileBlue);
        linearProfileGray=findViewById(R.id.linearProfileGray);
        linearTrans=findViewById(R.id.linearTrans);
        linearTransBlue=findViewById(R.id.linearTransBlue);
        linearTransGray=findViewById(R.id.linearTransGray);
        linearWallet=findViewById(R.id.linearWallet);
        linearWalletGray=findViewById(R.id.linearWalletGray);
        linearWalletBlue=findViewById(R.id.linearWalletBlue);
        linearNotif=findViewById(R.id.linearNotif);
        linearNotifBlue=findViewById(R.id.linearNotifBlue);
        linearNotifGray=findViewById(R.id.linearNotifGray);
        linearNext=findViewById(R.id.linearNext);
        linearRoghan=findViewById(R.id.linearRoghan);
        linearSafi=findViewById(R.id.linearSafi);
        linearMasrafi=findViewById(R.id.linearMasrafi);
        linearCharkh=findViewById(R.id.linearCharkh);

        txtNext=findViewById(R.id.txtNext);

        imgNext=findViewById(R.id.imgNext);

        // The flag and the counter change together in both branches, which keeps `select` equal to
        // the number of tiles that are on. Changing one without the other would let Next turn gray
        // while a tile is still blue.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(roghan==0){
                    roghan=1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                }else{
                    roghan=0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                }
                // Next's colour comes from the shared count, not from the tile just tapped, so
                // turning one tile off keeps Next blue while another is on. Example: Roghan and
                // Masrafi on gives `select` 2; turning Masrafi off gives 1, so Next stays blue.
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                    // The arrow image follows the same rule as the label and background, loaded by
                    // Picasso from a drawable resource into imgNext.
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    // Reached only when `select` is 0, i.e. every tile has been turned off again,
                    // so all three parts of Next return to gray together.
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-restyle pattern as the Roghan tile, acting on `masrafi`. A change to the
        // Next styling must be copied into all four tile listeners to keep them consistent.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(masrafi==0){
                    masrafi=1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                }else{
                    masrafi=0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                }
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same pattern for `charkh`. Its increment or decrement feeds the same shared `select`, so
        // the order in which tiles are tapped does not matter.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(charkh==0){
                    charkh=1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                }else{
                    charkh=0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                }
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same pattern for `safi`, the last of the four tiles that contribute to `select`.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(safi==0){
                    safi=1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                }else{
                    safi=0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                }
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(MasrafiActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(MasrafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // The navigation handlers change visibility only. They do not touch the tile flags,
        // `select` or Next, and do not open any screen.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five Blue/Gray pairs are set on every tap, not just the previous and new
                // item, so the result never depends on which item was active before.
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

        // Home handler, same shape: Home goes blue and the other four go gray.
        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Transactions item handler: its Blue child is shown and every other item is reset to
        // Gray.
        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Wallet handler, same pattern; the pairs are set in a different order, which does not
        // change the final state.
        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Notification item handler: it completes the five-way exclusive highlight alongside the
        // other four handlers.
        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
