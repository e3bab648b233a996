/*
 * Lets the user toggle any mix of four round option views, and drives a "next" control and a
 * five-tab bottom bar from those taps. onCreate inflates activity_oil_card, binds every view to a
 * field, then attaches click listeners; all later work happens in those listeners on the UI
 * thread. The four option listeners share the select counter, which decides whether the next
 * control is drawn blue or gray. The bottom-bar listeners share no counter; each switches which
 * Blue/Gray variant of every tab is visible.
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

public class OilCardActivity extends AppCompatActivity {

    /**
     * Each bottom-bar tab has a clickable container plus a Blue and a Gray child, and the tab
     * handlers below keep exactly one tab showing Blue. linearNext is the next control's
     * background, and linearRoghan, linearSafi, linearMasrafi and linearCharkh are the four
     * toggles.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray,
                linearProfile, linearProfileBlue, linearProfileGray,
                linearTrans, linearTransBlue, linearTransGray,
                linearWallet, linearWalletGray, linearWalletBlue,
                linearNotif, linearNotifBlue, linearNotifGray, linearNext,
                linearRoghan, linearSafi, linearMasrafi, linearCharkh;
    /**
     * roghan, safi, masrafi and charkh are 0/1 flags, one per toggle, and select counts how many
     * of them are 1. select stays within 0..4 as long as only the four toggle handlers change
     * these fields, because each handler changes its own flag and select together.
     */
    int roghan = 0, safi = 0, masrafi = 0, charkh = 0, select = 0;
    TextView txtNext;
    ImageView imgNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before any findViewById; otherwise the lookups return null
        // and the setOnClickListener calls below throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_card);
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
        // txtNext and imgNext, together with linearNext, form the next control, and the toggle
        // handlers restyle all three parts together.
        txtNext = findViewById(R.id.txtNext);
        imgNext = findViewById(R.id.imgNext);

        // Toggle handler: a tap flips the flag, moves select by one in the same direction and
        // swaps the circle background between blue and gray. For example, tapping linearRoghan and
        // then linearSafi takes select from 0 to 1 to 2; tapping linearRoghan again drops it to 1,
        // so the next control stays blue.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 0 branch selects and the else branch deselects; since only 0 and 1 are ever
                // stored, a second tap always undoes the first.
                if(roghan == 0) {
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                }
                else {
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                }
                // This is recomputed on every tap from the shared counter, not from this toggle's
                // flag alone. So the next control turns gray only when the last selected toggle is
                // cleared, for example when select goes from 1 to 0.
                if(select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                    // Picasso loads the arrow drawable into imgNext. A newer load into the same
                    // ImageView supersedes an earlier pending one, so rapid taps settle on the
                    // arrow for the latest select value.
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // This uses the same toggle pattern as linearRoghan, for linearMasrafi and its masrafi
        // flag. It must change select exactly as the others do, or the next control would no
        // longer match the flags.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(masrafi == 0) {
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                }
                else {
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                }
                // This is the same shared check as in the other toggles; whichever of the four
                // handlers moves select across zero also switches the next control.
                if(select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // This uses the same toggle pattern for linearCharkh and the charkh flag.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(charkh == 0) {
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                }
                else {
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                }
                if(select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // This uses the same toggle pattern for linearSafi and the safi flag.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(safi == 0) {
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                }
                else {
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                }
                // If linearSafi is cleared while, say, charkh is still 1, select goes from 2 to 1
                // and this branch keeps the next control blue.
                if(select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_blue_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }
                else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilCardActivity.this, R.drawable.bg_circle_gray_low));
                    Picasso.with(OilCardActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });
        // Bottom-bar handler: it shows the tapped tab's Blue child and hides its Gray child, then
        // does the reverse for the other four tabs. Each of the five handlers sets all ten views,
        // so the result does not depend on which tab was active before, and tapping the current
        // tab leaves the bar unchanged.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE, unlike INVISIBLE, removes the hidden variant from layout, so each
                // Blue/Gray pair takes the space of only the visible child.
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
        // This is the same pattern for the home tab; the handlers differ only in which tab's Blue
        // child is made VISIBLE.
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
        // The trans tab handler sets the views in a different order from the others. The order has
        // no visible effect, because all ten are set before the handler returns and the view is
        // next laid out.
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
        // The wallet tab handler does the same ten-view reset, with linearWalletBlue shown.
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
        // The notif tab handler follows the same pattern. These handlers only change visibility,
        // so adding a tab to the bar means resetting its Blue and Gray views in every one of them.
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
