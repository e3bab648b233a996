/*
 * Drives a screen where the user toggles four selectable tiles (roghan, safi, masrafi, charkh) and
 * a five-tab bottom bar. Each tile click handler flips that tile's 0/1 flag, adjusts the shared
 * counter select and swaps the tile background between the blue and gray circle drawables. It then
 * restyles the Next text, background and arrow image so they look active whenever at least one
 * tile is on. The tab handlers only swap visibility between the blue and gray variant of each tab,
 * leaving exactly the clicked tab blue. All views must be looked up in onCreate before any
 * listener is attached, since every handler reads the fields directly.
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

public class CharkhDetailsActivity extends AppCompatActivity {

    /**
     * Each bottom-bar tab has a clickable container plus a blue and a gray child that the tab
     * handlers show or hide; the Wallet pair is declared gray-first but is used the same way as
     * the others.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray, linearProfile, linearProfileBlue, linearProfileGray,
                 linearTrans, linearTransBlue, linearTransGray, linearWallet, linearWalletGray,
                 linearWalletBlue, linearNotif, linearNotifBlue, linearNotifGray, linearNext, linearRoghan,
                 linearSafi, linearMasrafi, linearCharkh;

    ImageView imgNext;

    TextView txtNext;

    /**
     * Per-tile flags, each only ever 0 (off) or 1 (on); they start at 0 and nothing restores them
     * from the Bundle, so a recreated activity starts with every tile off.
     */
    int roghan = 0, safi = 0, masrafi = 0, charkh = 0;
    /**
     * Count of tiles currently on, kept equal to roghan + safi + masrafi + charkh because every
     * flag change pairs a 0→1 with ++ and a 1→0 with --, so it stays within 0..4.
     */
    int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, otherwise every findViewById below would return null
        // and the listener setup would fail.
        setContentView(R.layout.activity_charkh);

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

        // The Next control (container, label and arrow) is only restyled on this screen; its look
        // is recomputed from select after every tile tap.
        linearNext = findViewById(R.id.linearNext);

        linearRoghan = findViewById(R.id.linearRoghan);
        linearSafi = findViewById(R.id.linearSafi);
        linearMasrafi = findViewById(R.id.linearMasrafi);
        linearCharkh = findViewById(R.id.linearCharkh);

        txtNext = findViewById(R.id.txtNext);

        imgNext = findViewById(R.id.imgNext);

        // Each of the four tile handlers follows the same shape: toggle the flag, move select by
        // one, recolor the tile, then recompute the Next styling from select.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A flag of 0 means the tile is off, so this tap turns it on and gray becomes
                // blue; any other value takes the else branch and turns it off.
                if (roghan == 0){
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                }

                // Next stays blue while any tile is on. Example: tap roghan (select 1, blue), tap
                // safi (2, blue), tap roghan again (1, still blue), tap safi again (0, back to
                // gray).
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                    // The arrow drawable is swapped through Picasso rather than by setting the
                    // image directly, matching the blue or gray state chosen above.
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });

        // Same toggle-and-recount logic as the roghan tile, driven by the masrafi flag; because
        // select is shared, turning this tile off leaves Next blue if another tile is still on.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masrafi == 0){
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-recount logic, driven by the charkh flag and its own tile background.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (charkh == 0){
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-recount logic, driven by the safi flag; the four handlers may be tapped
        // in any order since only the shared total decides the Next styling.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (safi == 0){
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharkhDetailsActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharkhDetailsActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Every tab handler sets all five blue/gray pairs, not just the clicked one, so no
        // previously selected tab is left blue; the initial visibility before any tap comes from
        // the layout.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked tab shows its blue variant and hides its gray one; every other tab
                // gets the opposite, giving exactly one blue tab.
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

        // Selects the Home tab the same way; the tap only changes visibility and does not open
        // another screen.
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

        // Selects the Trans tab; the five pairs are written in a different order than in the other
        // handlers, but the end state depends only on which tab was clicked.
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

        // Selects the Wallet tab using the same one-blue, four-gray pattern.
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

        // Selects the Notif tab; adding a sixth tab would require updating all of these handlers
        // so the new pair is also reset to gray.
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
