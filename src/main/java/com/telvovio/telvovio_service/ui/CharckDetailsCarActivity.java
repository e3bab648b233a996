/*
 * Runs a screen where four tappable tiles can each be switched on or off and a Next control is
 * restyled to match, with a bottom bar of five tabs. Each tile listener flips that tile's own 0/1
 * flag, moves the shared counter select up or down in step, and repaints the tile. It then
 * repaints the Next text, background and arrow from select alone. Each tab listener swaps the
 * visibility of blue and gray child layouts so that only the tapped tab shows blue. All views are
 * looked up once in onCreate, after the layout is inflated, and every listener works on those
 * fields.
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
 * Toggle state is held in fields rather than locals because the anonymous listeners below must
 * change it, and Java lets inner classes read only effectively final locals.
 */
public class CharckDetailsCarActivity extends AppCompatActivity {

    /**
     * Each tab has an outer clickable layout plus a Blue and a Gray child shown one at a time;
     * linearRoghan, linearSafi, linearMasrafi and linearCharkh are the four toggle tiles.
     */
    LinearLayout linearTrans, linearTransBlue, linearTransGray,
            linearWallet, linearWalletGray, linearWalletBlue,
            linearHome, linearHomeGray, linearHomeBlue,
            linearProfile, linearProfileGray, linearProfileBlue,
            linearNotif, linearNotifGray, linearNotifBlue,
            linearRoghan, linearSafi, linearMasrafi, linearCharkh, linearNext;

    ImageView imgNext;
    TextView txtNext;

    /**
     * Each tile flag is 0 for off and 1 for on, and its listener is the only code that changes it,
     * so the first tap on a tile always turns it on.
     */
    int roghan = 0;
    int safi = 0;
    int masrafi = 0;
    int charkh = 0;
    /**
     * Kept equal to the number of tile flags set to 1, so it stays within 0 to 4. For example,
     * turning on linearRoghan and then linearSafi gives 2, and turning linearSafi off again gives
     * 1.
     */
    int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, because lookups search the inflated layout and
        // would return null without it, making the setOnClickListener calls below throw.
        setContentView(R.layout.activity_charkh_details_car);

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

        // These four IDs must exist in activity_charkh_details_car, or the matching field is null
        // and attaching its listener fails at startup.
        linearRoghan = findViewById(R.id.linearRoghan);
        linearSafi = findViewById(R.id.linearSafi);
        linearMasrafi = findViewById(R.id.linearMasrafi);
        linearCharkh = findViewById(R.id.linearCharkh);


        txtNext = findViewById(R.id.txtNext);
        imgNext = findViewById(R.id.imgNext);


        // Toggles the roghan tile. The flag and select change together, which keeps select equal
        // to the count of tiles that are on.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A flag of 0 means off, so this branch turns the tile on and paints it blue; the
                // else branch reverses both changes and paints it gray.
                if (roghan == 0) {
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                }

                // Next is styled from the shared count, not from this tile alone. If linearSafi is
                // still on (select 1) when linearRoghan is turned off, Next stays blue; only when
                // the last tile goes off does select reach 0 and Next turn gray.
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                    // The arrow image is reloaded on every tap, even when its colour does not
                    // change, so the Next text, background and arrow always agree with select.
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_blue)
                            .into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_gray)
                            .into(imgNext);
                }
            }
        });


        // Same toggle for the masrafi flag. Because it adjusts the shared select, the Next styling
        // below reflects all four tiles together.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag and counter move as a pair here too; changing one without the other would
                // let select drift away from the real number of tiles that are on.
                if (masrafi == 0) {
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                }

                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_blue)
                            .into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_gray)
                            .into(imgNext);
                }
            }
        });


        // Same toggle for the charkh flag, feeding the same shared select and the same repainting
        // of Next.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (charkh == 0) {
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                }

                // Turning charkh on from select 0 gives 1 and turns Next blue; turning it off
                // again returns select to 0 and Next to gray.
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_blue)
                            .into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_gray)
                            .into(imgNext);
                }
            }
        });


        // Same toggle for the safi flag. The four tile listeners differ only in which flag and
        // tile they use.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (safi == 0) {
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                } else {
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                }

                // The Next styling is repeated in each of the four tile listeners, so any change
                // to the active or idle look must be made in all four.
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_blue)
                            .into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(CharckDetailsCarActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(CharckDetailsCarActivity.this)
                            .load(R.drawable.arrow_right_gray)
                            .into(imgNext);
                }
            }
        });


        // Sets all five blue/gray pairs on every tap instead of tracking the previous tab, so
        // whichever tab was blue before returns to gray. The order of the calls does not matter,
        // because the layout is redrawn only after the handler returns.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Same tab swap with home as the active tab: only linearHomeBlue becomes visible and the
        // other four tabs show their gray child.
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

        // Same tab swap for trans. Any new tab must be added to every tab listener, or it would
        // stay blue after another tab is tapped.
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

        // Same tab swap for wallet. Tapping a tab that is already active sets the same
        // visibilities again and leaves the bar unchanged.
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

        // Same tab swap for notif. Tapping a tab only changes how the bar looks; nothing in this
        // listener leaves the screen.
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
