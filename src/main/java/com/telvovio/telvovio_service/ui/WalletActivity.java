/*
 * Shows the signed-in user's wallet: the balance, a list of wallet entries, deposit and withdraw
 * controls, and a bottom bar that switches to other screens. onCreate first checks whether a
 * deposit left Constant.pay set and the gateway has sent the user back here. It then loads the
 * list and fills the balance, title and avatar from Constant.itemUser. Deposit asks the server for
 * a URI and opens it outside the app, while withdraw sends the amount and reports the outcome in a
 * dialog. Each request shows the one shared progress dialog when it starts and dismisses it when
 * it ends, and a successful balance change reloads both the list and the profile.
 */
package com.telvovio.telvovio_service.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterWallet;
import com.telvovio.telvovio_service.asynctask.LoadLoginLocal;
import com.telvovio.telvovio_service.asynctask.LoadWalletAdd;
import com.telvovio.telvovio_service.asynctask.LoadWalletPayment;
import com.telvovio.telvovio_service.asynctask.LoadWalletRemove;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemWallet;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Relies on static state in Constant: itemUser must be set before this screen opens, because
 * onCreate reads its avatar, title, wallet and token without null checks.
 */
public class WalletActivity extends AppCompatActivity {
    /**
     * linearHome to linearNotif are bottom-bar items; linearAdd opens deposit mode and
     * linearBardash withdraw mode, linearPriceAdd wraps the amount field, linearPay submits a
     * deposit and linearPayBar a withdrawal.
     */
    LinearLayout linearHome, linearProfile, linearTrans, linearWallet, linearNotif, linearAdd,
            linearBardash, linearPayBar, linearPriceAdd, linearPay;
    CustomTextView txtTitle, txtWallet;
    RoundedImageView imgUser;
    RecyclerView rc_wallet_list;
    AdapterWallet adapterWallet;
    MyProgressDialog myProgressDialog;
    CustomEditText editPrice;
    /**
     * Each request method creates a fresh task and stores it here, replacing the previous
     * reference.
     */
    LoadWalletPayment loadWalletPayment;
    LoadWalletAdd loadWalletAdd;
    LoadWalletRemove loadWalletRemove;
    LoadLoginLocal loadLoginLocal;
    /**
     * Rebuilt on every open; the click listeners dismiss whichever dialog the field holds when
     * they run.
     */
    Dialog dialogPaySuccess, dialogPayFaild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        linearHome = findViewById(R.id.linearHome);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        txtTitle = findViewById(R.id.txtTitle);
        linearAdd = findViewById(R.id.linearAdd);
        linearBardash = findViewById(R.id.linearBardash);
        linearPayBar = findViewById(R.id.linearPayBar);
        linearPriceAdd = findViewById(R.id.linearPriceAdd);
        linearPay = findViewById(R.id.linearPay);
        editPrice = findViewById(R.id.editPrice);
        txtWallet = findViewById(R.id.txtWallet);
        rc_wallet_list = findViewById(R.id.rc_wallet_list);
        imgUser = findViewById(R.id.imgUser);
        myProgressDialog = new MyProgressDialog(WalletActivity.this);

        // loadApiWallet's onEnd dereferences adapterWallet, which is only assigned further down,
        // so its callback must not run before that assignment; the same holds for the reload in
        // getPaymentResult's failure path.
        getPaymentResult();

        loadApiWallet();

        try {
            // Any exception thrown while setting up the avatar load is swallowed, and imgUser
            // keeps whatever the layout gives it.
            Picasso.with(WalletActivity.this).load(Constant.itemUser.getAvatar()).placeholder(R.drawable.profile_logo).into(imgUser);
        } catch (Exception e) {
        }

        // showWallet parses the stored balance with Integer.parseInt; a non-integer string throws
        // here, and nothing in onCreate catches it.
        showWallet();
        txtTitle.setText(Constant.itemUser.getTitle());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(WalletActivity.this);
        rc_wallet_list.setNestedScrollingEnabled(true);
        rc_wallet_list.setLayoutManager(layoutManager);
        rc_wallet_list.setItemAnimator(new DefaultItemAnimator());
        rc_wallet_list.setHasFixedSize(true);

        linearAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linearAdd toggles deposit mode: the amount field and linearPay are shown
                // together and linearBardash is hidden, or the reverse (which also closes withdraw
                // mode's linearPayBar).
                if (linearPriceAdd.getVisibility() == View.VISIBLE) {
                    linearPriceAdd.setVisibility(View.GONE);
                    linearPay.setVisibility(View.GONE);
                    linearPayBar.setVisibility(View.GONE);
                    linearBardash.setVisibility(View.VISIBLE);
                } else {
                    linearPriceAdd.setVisibility(View.VISIBLE);
                    linearPay.setVisibility(View.VISIBLE);
                    linearBardash.setVisibility(View.GONE);
                }
            }
        });

        // linearBardash opens withdraw mode: the amount field plus linearPayBar, with linearPay
        // hidden. Pressing it again while the field is visible hides all three, and it never hides
        // itself.
        linearBardash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linearPriceAdd.getVisibility() == View.VISIBLE) {
                    linearPriceAdd.setVisibility(View.GONE);
                    linearPay.setVisibility(View.GONE);
                    linearPayBar.setVisibility(View.GONE);
                } else {
                    linearPriceAdd.setVisibility(View.VISIBLE);
                    linearPayBar.setVisibility(View.VISIBLE);
                    linearPay.setVisibility(View.GONE);
                }
            }
        });

        // The adapter gets Constant.arrayList_wallet itself, so loadApiWallet's clear and notify
        // act on the rows it shows; item clicks only log.
        adapterWallet = new AdapterWallet(this, Constant.arrayList_wallet, new AdapterWallet.OnItemClickListener() {
            @Override
            public void onItemClick(ItemWallet item) {
                Methods.LogCat("Wallet...");
            }
        });

        linearPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; any other text, numeric or not, is passed on
                // exactly as typed.
                if (!editPrice.getText().toString().isEmpty()) {
                    loadApiWalletAdd(editPrice.getText().toString());
                }
            }
        });

        linearPayBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-only check as deposit; the amount string goes to the withdraw task
                // unchanged.
                if (!editPrice.getText().toString().isEmpty()) {
                    loadApiWalletRemove(editPrice.getText().toString());
                }
            }
        });

        rc_wallet_list.setAdapter(adapterWallet);

        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, ProfileActivity.class);
                // Unlike the other bar targets this one also adds FLAG_ACTIVITY_NEW_TASK; every
                // target calls finish(), so this screen does not stay behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, TransactionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // This screen is already the wallet, so its own bar item does nothing.
        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, NotifActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    public void loadApiWallet() {
        loadWalletPayment = new LoadWalletPayment(new LoginListener() {
            @Override
            public void onStart() {
                // Cleared before the request so a reload never shows old rows mixed with new ones;
                // this class adds no rows itself.
                Constant.arrayList_wallet.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String status) {
                // The progress dialog is shared by all requests, so when two overlap, as after a
                // withdrawal, the first to finish dismisses it for both.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Only status "1" redraws the list; on any other status it stays cleared and a
                // toast is shown.
                if (status.equals("1")) {
                    adapterWallet.notifyDataSetChanged();
                } else {
                    T.show(WalletActivity.this, "\u067e\u0631\u062f\u0627\u062e\u062a\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
                }
            }
        });
        loadWalletPayment.execute();
    }

    /**
     * Starts a deposit of str_price; when msg is "1", the task's second value is parsed as a URI
     * and opened with ACTION_VIEW, which takes the user to the gateway outside this activity.
     */
    public void loadApiWalletAdd(String str_price) {
        loadWalletAdd = new LoadWalletAdd(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String msg, String pay_token) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (msg.equals("1")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay_token));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Marks a payment as pending so getPaymentResult reads the outcome when the
                    // gateway returns the user here; a failed request clears the flag instead.
                    Constant.pay = true;
                } else {
                    Constant.pay = false;
                    T.show(WalletActivity.this, "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
                }
            }
        });
        loadWalletAdd.execute(str_price);
    }

    public void loadApiWalletRemove(String str_price) {
        loadWalletRemove = new LoadWalletRemove(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String msg, String value) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Success depends on the second value being exactly "200"; msg is not checked.
                if (value.equals("200")) {
                    openAlertPaySuccessDialog();
                    // The balance changed, so the list and the profile's balance are reloaded
                    // after the success dialog opens.
                    loadApiWallet();
                    loadApiProfile();
                } else {
                    openAlertPayFaildDialog();
                }
            }
        });
        loadWalletRemove.execute(str_price);
    }

    /**
     * Reloads the profile (api/me), which holds the balance, and shows that balance.
     */
    public void loadApiProfile() {
        loadLoginLocal = new LoadLoginLocal(WalletActivity.this, new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Only a literal "true" redraws the balance; otherwise the old figure stays on
                // screen.
                if (success.equals("true")) {
                    showWallet();
                }
            }
        });
        // The stored token goes with the request, and the balance shown afterwards is whatever
        // showWallet then reads from Constant.itemUser.
        loadLoginLocal.execute("https://api.service-host.example/api/me", Constant.itemUser.getToken());
    }

    private void showWallet() {
        // Formats with US digit grouping and appends a fixed unit word, so a stored "1500000"
        // shows as "1,500,000" followed by that word.
        txtWallet.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(Constant.itemUser.getWallet())) + " تومان");
    }

    // The payment gateway returns to this activity with the result as the last path segment
    public void getPaymentResult() {
        try {
            // Acts only after a deposit has set Constant.pay; on any other opening this method
            // does nothing.
            if (Constant.pay) {
                Intent data = getIntent();
                Uri uri0 = null;
                // If the activity was not started by an ACTION_VIEW intent, uri0 stays null, the
                // toString below throws NullPointerException, and the outer catch clears the flag
                // and reloads the list.
                if (Intent.ACTION_VIEW.equals(data.getAction())) {
                    uri0 = data.getData();
                }
                try {
                    URI uri1 = new URI(uri0.toString());

                    String path1 = uri1.getPath();
                    // For a path like "/pay/result/success", split gives ["", "pay", "result",
                    // "success"], so the last item is "success". Trailing empty pieces are
                    // dropped, so "/pay/success/" also ends in "success". A path of just "/"
                    // splits to an empty array, the index becomes -1, and the outer catch handles
                    // the exception.
                    String[] segments1 = path1.split("/");
                    String lastItem1 = segments1[segments1.length - 1];

                    Methods.LogCat("Result : " + lastItem1);
                    // Read once: the next opening of this screen has no result to read.
                    Constant.pay = false;

                    // Any last segment other than exactly "success" counts as a failure.
                    if (lastItem1.equals("success")) {
                        openAlertPaySuccessDialog();
                        loadApiProfile();
                    } else {
                        openAlertPayFaildDialog();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Constant.pay = false;
            loadApiWallet();
            e.printStackTrace();
        }
    }

    private void openAlertPaySuccessDialog() {
        dialogPaySuccess = new Dialog(WalletActivity.this);
        dialogPaySuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaySuccess.setCancelable(true);
        dialogPaySuccess.setContentView(R.layout.layout_alert_pay_success);

        Button button_submit_ok = dialogPaySuccess.findViewById(R.id.button_submit_ok);

        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming reloads the list again, even when the caller has already started a
                // reload.
                loadApiWallet();
                dialogPaySuccess.dismiss();
            }
        });

        dialogPaySuccess.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogPaySuccess.show();
        // The dialog spans the screen width, and its height wraps the content.
        dialogPaySuccess.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void openAlertPayFaildDialog() {
        dialogPayFaild = new Dialog(WalletActivity.this);
        dialogPayFaild.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPayFaild.setCancelable(true);
        dialogPayFaild.setContentView(R.layout.layout_alert_pay_faild);

        Button button_submit_ok = dialogPayFaild.findViewById(R.id.button_submit_ok);
        Button button_submit_cancel = dialogPayFaild.findViewById(R.id.button_submit_cancel);

        // Both buttons only dismiss the dialog; nothing is retried.
        button_submit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPayFaild.dismiss();
            }
        });

        button_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPayFaild.dismiss();
            }
        });

        dialogPayFaild.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogPayFaild.show();
        dialogPayFaild.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
