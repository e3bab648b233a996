/*
 * Provides a screen with four toggleable option tiles, a "next" control that reflects whether any
 * tile is on, and a five-tab bottom bar whose active tab is shown by swapping blue and gray
 * variants. onCreate inflates the layout, looks up every view into fields, then attaches one click
 * listener per tile and per tab; all state lives in the int fields, so listeners share it only
 * through this activity instance. Each tile handler flips its own 0/1 flag, moves the shared
 * select counter by one in the same direction, repaints the tile, then repaints "next" from
 * select. Tab handlers only change visibility and keep no state of their own.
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

public class CharckDetailsCarSizeActivity extends AppCompatActivity {
    /**
     * Each bottom-bar tab is a clickable container plus a Blue and a Gray child; the handlers keep
     * exactly one of each pair visible, and Blue marks the active tab.
     */
    LinearLayout linearHome,linearHomeBlue,linearHomeGray;
    LinearLayout linearProfile,linearProfileBlue,linearProfileGray;
    LinearLayout linearTrans,linearTransBlue,linearTransGray;
    LinearLayout linearWallet,linearWalletGray,linearWalletBlue;
    LinearLayout linearNotif,linearNotifBlue,linearNotifGray;
    /**
     * The "next" control; its background, together with txtNext's color and imgNext's arrow, is
     * repainted after every tile toggle.
     */
    LinearLayout linearNext;
    /**
     * The four option tiles; each is paired with the flag of the same name below and repaints only
     * its own background.
     */
    LinearLayout linearRoghan,linearSafi,linearMasrafi,linearCharkh;
    TextView txtNext;
    ImageView imgNext;
    /**
     * Per-tile flags, 0 for off and 1 for on, each written only by its own tile's handler; select
     * always equals their sum because every flip changes select by exactly one in the matching
     * direction.
     */
    int roghan=0,safi=0,masrafi=0,charkh=0;
    // number of currently selected options; "next" is highlighted while it is above zero
    int select=0;
    /**
     * Nothing is restored from savedInstanceState, so a recreated activity starts again with all
     * flags and select at zero.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which search this inflated hierarchy; if an id
        // below is missing from the layout, the field is null and the first setOnClickListener or
        // visibility call on it throws NullPointerException.
        setContentView(R.layout.activity_charkh_details_car_fagh);
        // Only lookups happen here; the code sets no starting background, color or visibility, so
        // the first appearance of tiles, "next" and tabs comes from the layout.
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

        linearNext = findViewById(R.id.linearNext);
        linearRoghan=findViewById(R.id.linearRoghan);
        linearSafi=findViewById(R.id.linearSafi);
        linearMasrafi=findViewById(R.id.linearMasrafi);
        linearCharkh=findViewById(R.id.linearCharkh);

        txtNext=findViewById(R.id.txtNext);
        imgNext=findViewById(R.id.imgNext);

        // All four tile handlers follow the same pattern, so a change to one (for example a new
        // drawable) must be copied to the other three or the tiles will look different.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: a 0 flag turns on and increments select, any other value turns off and
                // decrements it; because the flag only ever holds 0 or 1, select stays between 0
                // and 4.
                if (roghan==0){
                    roghan=1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));

                }else {
                    roghan=0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));

                }
                // Recomputed from the shared counter rather than from this tile, so "next" stays
                // highlighted while another tile is still on. Example: tap roghan then safi,
                // select goes 0 to 1 to 2 (blue); tap roghan again, 1 (still blue); tap safi, 0
                // (gray).
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));
                    // Picasso loads the arrow drawable resource into imgNext, replacing whichever
                    // arrow was there before.
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    // Reached only when select is 0, that is when every one of the four flags is
                    // off.
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same toggle-then-repaint pattern as the roghan tile, using the masrafi flag.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (masrafi==0){
                    masrafi=1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));

                }else {
                    masrafi=0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));

                }
                // Repaint shared with the other tiles; it depends on the total count, not on which
                // tile was tapped.
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same pattern for the charkh tile; it changes the same shared select counter.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (charkh==0){
                    charkh=1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));

                }else {
                    charkh=0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));

                }
                // Identical to the other tiles' repaint block, so all four keep the "next" control
                // in the same state for a given count.
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Same pattern for the safi tile; the four tiles are independent, so any subset of them
        // can be on together.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (safi==0){
                    safi=1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));

                }else {
                    safi=0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));

                }
                // Example: with only safi on, select is 1 here and "next" turns blue; tapping safi
                // again drops it to 0 and takes the gray branch.
                if (select>0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarSizeActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarSizeActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Each tab handler sets all ten Blue and Gray visibilities, so the result does not depend
        // on which tab was active before, and tapping the active tab again changes nothing.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE rather than INVISIBLE on the hidden variant, so it takes no space and the
                // visible variant can fill its place.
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
        // Home tab: shows its Blue variant and resets the other four tabs to Gray; nothing else
        // changes, not even the tile selection.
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
        // Trans tab: same full reset of the other four pairs as the home handler.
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
        // Wallet tab: note that its fields are declared Gray before Blue, but the handler still
        // shows Blue and hides Gray for this tab.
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
        // Notif tab: last of the five handlers; a new tab would need its pair added here and to
        // every other tab handler so that only one Blue stays visible.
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
