/*
 * Lets the user pick any mix of four options and updates a Next control to show whether anything
 * is picked. Each option has its own 0/1 flag and a click handler that flips the flag, swaps the
 * option's background and adjusts the shared select count. The handler then restyles the Next
 * text, background and arrow from that count. The bottom bar has five entries, each with a Blue
 * and a Gray layout, and tapping one shows its Blue layout and the Gray layouts of the other four.
 * None of the bar handlers starts another screen.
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

public class OilActivity extends AppCompatActivity {

    /**
     * Tap targets for the bottom bar entries, plus linearNext, whose look tracks the selection
     * count.
     */
    LinearLayout linearHome,linearProfile,linearTrans,linearWallet,linearNotif,linearNext;
    /**
     * Highlighted layout of each bar entry. After any bar tap, exactly one Blue layout is visible.
     */
    LinearLayout linearHomeBlue,linearProfileBlue,linearTransBlue,linearWalletBlue;
    /**
     * Plain layout of each entry, shown whenever its Blue partner is hidden. The Notif pair sits
     * at the end of this line.
     */
    LinearLayout linearHomeGray,linearProfileGray,linearTransGray,linearWalletGray,linearNotifGray,linearNotifBlue;
    /**
     * The four option toggles.
     */
    LinearLayout linearRoghan,linearSafi,linearMasrafi,linearCharkh;
    /**
     * Parts of the Next control, recoloured together from select.
     */
    TextView txtNext;
    ImageView imgNext;
    /**
     * Each option flag is 0 or 1, and select counts the flags set to 1. As long as only the four
     * option handlers change these values, select stays between 0 and 4.
     */
    int roghan = 0,safi = 0,masrafi = 0,charkh = 0,select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below needs its id in activity_oil. A missing id leaves the field
        // null, and the matching setOnClickListener or setVisibility call then throws.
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

        linearRoghan = findViewById(R.id.linearRoghan);
        linearSafi = findViewById(R.id.linearSafi);
        linearMasrafi = findViewById(R.id.linearMasrafi);
        linearCharkh = findViewById(R.id.linearCharkh);

        txtNext = findViewById(R.id.txtNext);
        imgNext = findViewById(R.id.imgNext);

        // Every option handler follows one pattern: flip the flag, move select by one in the same
        // direction, then restyle Next. For example, tapping linearRoghan and then linearSafi
        // gives select 2 and a blue Next. Tapping both again brings select back to 0 and Next back
        // to gray.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 0 means not picked, so the handler marks it, counts it and gives it the
                // blue background.
                if (roghan == 0){
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    // Flag 1 means picked, so the handler clears it, uncounts it and restores the
                    // gray background.
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                }

                // Next is styled from the total count, not from this option alone, so it stays
                // blue while any other option remains picked. With roghan and charkh picked,
                // un-picking roghan leaves select at 1 and Next blue.
                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                    // Picasso loads the arrow drawable resource into imgNext to match the colour
                    // just set on the text and background.
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    // With select at 0, all three parts of Next go back to gray.
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });

        // Same toggle as linearRoghan, driven by the masrafi flag.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (masrafi == 0){
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });

        // Same toggle, driven by the charkh flag.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (charkh == 0){
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });

        // Same toggle, driven by the safi flag.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (safi == 0){
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                }else{
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                }

                if (select > 0){
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_blue_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                }else{
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(OilActivity.this,R.drawable.bg_circle_gray_low));
                    Picasso.with(OilActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);
                }

            }
        });

        // Bar handlers only swap visibility. The tapped entry shows its Blue layout and hides its
        // Gray one, while the other four entries do the reverse.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        // Same swap, with Home as the highlighted entry.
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

        // Same swap, with Trans as the highlighted entry.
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

        // Same swap, with Wallet as the highlighted entry.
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

        // Same swap, with Notif as the highlighted entry.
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
