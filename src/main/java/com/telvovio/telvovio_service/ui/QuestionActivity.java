/*
 * Shows four option tiles that the user toggles on and off, and a "next" control whose colors show
 * whether any tile is selected, above a five-tab bar that marks one tab active. onCreate inflates
 * the layout, binds every view to a field, then registers click listeners. The four tile listeners
 * share the int flags and the select counter. Each one flips its own flag, moves select by one,
 * repaints its tile, and then restyles next from select alone. The tab listeners keep no state;
 * each sets the visibility of all ten blue and gray variants directly.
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

public class QuestionActivity extends AppCompatActivity {

    /**
     * Each tab has a clickable container plus a blue child and a gray child, and any tab click
     * leaves exactly one of each pair VISIBLE. The last five fields are the four option tiles and
     * the next container.
     */
    LinearLayout linearHome, linearHomeBlue, linearHomeGray,
            linearProfile, linearProfileBlue, linearProfileGray,
            linearTrans, linearTransBlue, linearTransGray,
            linearWallet, linearWalletGray, linearWalletBlue,
            linearNotif, linearNotifBlue, linearNotifGray,
            linearNext, linearRoghan, linearSafi, linearMasrafi, linearCharkh;
    /**
     * The label and the arrow of the next control; they are always restyled together with
     * linearNext.
     */
    TextView txtNext;
    ImageView imgNext;
    /**
     * One flag per tile, 0 meaning unselected and 1 selected. Only that tile's own listener
     * changes it, and only between 0 and 1.
     */
    int roghan = 0, safi = 0, masrafi = 0, charkh = 0;
    /**
     * Count of tile flags that are currently 1. Every increment pairs with a flag going from 0 to
     * 1 and every decrement with a flag going from 1 to 0, so the count stays between 0 and 4.
     */
    int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls, because lookups made before the
        // layout is inflated return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Every id must exist in activity_question. A missing one leaves its field null, and the
        // setOnClickListener calls below would then throw a NullPointerException.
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

        // Example with all flags at 0: tap roghan and roghan becomes 1, select becomes 1, and next
        // turns blue. Tap safi and select becomes 2. Tap roghan again and it returns to 0, select
        // drops to 1, and next stays blue. Only clearing every tile brings next back to gray.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the current background, decides the direction of the toggle, so
                // the tile drawable and the counter stay in step.
                if (roghan == 0) {
                    roghan = 1;
                    select++;
                    linearRoghan.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                } else {
                    roghan = 0;
                    select--;
                    linearRoghan.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                }
                // Next's style is recomputed on every tap rather than only when select crosses
                // zero, so repeated taps always leave it matching the current count.
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                    // The arrow image is swapped by having Picasso load a drawable resource into
                    // imgNext instead of calling setImageResource.
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);

                }
            }
        });
        // Same toggle as roghan, applied to the masrafi flag and tile, with the same shared select
        // counter and next restyle.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The masrafi tile is counted independently, so selecting it alongside others
                // raises select by exactly one.
                if (masrafi == 0) {
                    masrafi = 1;
                    select++;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                } else {
                    masrafi = 0;
                    select--;
                    linearMasrafi.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));

                }
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);

                }
            }
        });
        // Same toggle for the charkh tile; with all four tiles selected select reaches 4, its
        // maximum.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing charkh when it is the only selected tile takes select from 1 to 0 and
                // turns next gray.
                if (charkh == 0) {
                    charkh = 1;
                    select++;
                    linearCharkh.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                } else {
                    charkh = 0;
                    select--;
                    linearCharkh.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                }
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);

                }
            }
        });
        // Same toggle for the safi tile, the last of the four sharing select.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags start at 0 in every new activity instance and savedInstanceState is
                // not read, so a recreated screen begins with select at 0.
                if (safi == 0) {
                    safi = 1;
                    select++;
                    linearSafi.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                } else {
                    safi = 0;
                    select--;
                    linearSafi.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));

                }
                if (select > 0) {
                    txtNext.setTextColor(getResources().getColor(R.color.blue_low_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_blue_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_blue).into(imgNext);
                } else {
                    txtNext.setTextColor(getResources().getColor(R.color.gray_telvovio));
                    linearNext.setBackground(ContextCompat.getDrawable(QuestionActivity.this,
                            R.drawable.bg_circle_gray_low));
                    Picasso.with(QuestionActivity.this).load(R.drawable.arrow_right_gray).into(imgNext);

                }
            }
        });


        // Marks profile as the active tab. It writes all ten variants instead of tracking the
        // previous tab, so the result is the same whichever tab was active before.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the blue variant and hiding the gray one of the same tab keeps the pair
                // from being both visible or both gone.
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
        // Marks home active: home blue is shown and the other four tabs fall back to gray.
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
        // Marks trans active, with every other tab set to its gray variant.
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
        // Marks wallet active; like the other tab listeners it does not touch the tile flags or
        // select.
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
        // Marks notif active; the last tab registered, after which onCreate returns with all
        // listeners in place.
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
