/*
 * Lets the user toggle four option circles on and off and keeps a Next button's look in step with
 * whether any of them is on, while a bottom bar highlights whichever of five tabs was tapped last.
 * Each option handler flips its own 0/1 flag, moves the shared select counter up or down to match,
 * and recolours its circle. It then restyles Next blue if select is above zero and gray if it is
 * zero. The tab handlers only swap visibility between a blue and a gray child of each tab. All of
 * this state lives in fields, so it starts at zero each time onCreate runs.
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
 * Single screen with no other methods; every behaviour is wired up inside onCreate through
 * anonymous click listeners.
 */
public class SafiActivity extends AppCompatActivity {

    /**
     * Each bottom tab has a clickable container plus a Blue and a Gray child; the tab handlers
     * keep exactly one child of each pair visible. linearNext, txtNext and imgNext together make
     * up the Next button that the option handlers restyle.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray, linearProfile, linearProfileBlue, linearProfileGray, linearTrans,
            linearTransBlue, linearTransGray, linearWallet, linearWalletGray, linearWalletBlue, linearNotif, linearNotifBlue,
            linearNotifGray, linearNext, linearRoghan, linearSafi, linearMasrafi, linearCharkh;
    TextView txtNext;
    ImageView imgNext;

    /**
     * Each of these four option flags holds only 0 (off) or 1 (on), and only its own circle's
     * handler changes it.
     */
    int roghan = 0;
    int safi = 0;
    int masrafi = 0;
    int charkh = 0;
    /**
     * Count of option flags currently at 1, so it always equals roghan + safi + masrafi + charkh
     * and stays within 0..4. For example, turning on roghan and charkh gives 2, and turning roghan
     * off again gives 1.
     */
    int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they would find no
        // views and return null.
        setContentView(R.layout.activity_safi);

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


        // First of four option handlers that share the same shape and differ only in which flag
        // and circle they touch.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap flips the flag and applies its change of 1 to select in the same branch,
                // so the counter cannot drift from the flags. The circle background follows the
                // new state: blue when on, gray when off.
                if (roghan == 0) {
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                }else {
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                }

                // This check runs after select is updated, so Next reflects the tap just made. For
                // example, with only roghan on (select 1), tapping roghan again sets select to 0,
                // and this branch turns Next gray.
                if (select > 0){
                    // Text colour, background and arrow image are always changed together, so the
                    // three parts of Next never show mixed states.
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                    // Picasso loads the arrow drawable into imgNext; the gray branch below loads
                    // the matching gray arrow into the same view.
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-restyle logic as the roghan handler, applied to the masrafi flag and its
        // circle.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (masrafi == 0) {
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                }else {
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                }

                // Because select counts all four flags, turning masrafi off leaves Next blue as
                // long as any other option is still on.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-restyle logic, applied to the charkh flag and its circle.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (charkh == 0) {
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                }else {
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                }

                // Next turns gray only when this tap brings the shared counter down to zero.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }
            }
        });

        // Same toggle-and-restyle logic, applied to the safi flag and its circle.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (safi == 0) {
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                }else {
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                }

                // Next appearance depends only on whether select is positive, not on which option
                // was tapped.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_blue_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(SafiActivity.this , R.drawable.bg_circle_gray_low));
                    Picasso.with(SafiActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });


        // Each tab handler shows its own blue child and hides its gray one, then sets every other
        // tab to gray. Only one tab looks selected afterwards, whatever the earlier state was.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both children of the tapped tab are set explicitly, rather than toggled, so
                // tapping the same tab twice gives the same result.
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

        // Home tab: same pattern, with Home shown blue and the other four shown gray.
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

        // Transactions-labelled tab: same pattern, making Trans the only blue tab.
        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab is set first, and the other four pairs are then reset to gray one
                // by one.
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

        // Wallet tab: same pattern, making Wallet the only blue tab.
        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five pairs are assigned, so no tab keeps a blue child left over from an
                // earlier tap.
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

        // Notification tab: same pattern, making Notif the only blue tab.
        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views change here; the option flags and the select counter are not read or
                // written by any tab handler.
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
