/*
 * Gathers a first name, family name, phone number and national code, checks them on the device,
 * and sends them to the server through LoadRegister. A tap on linearNext runs validate, then the
 * network check, then the national-code checks, and only when all of them pass does loadRegister
 * start. The progress dialog is opened in the task's onStart and closed in its onEnd. On a "1"
 * result the same four values go on to CodeActivity. The Firebase helper fetches an instance ID
 * token and hands it to LoadUpdateToken with an empty listener.
 */
package com.telvovio.telvovio_service.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadRegister;
import com.telvovio.telvovio_service.asynctask.LoadUpdateToken;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.ui.CodeActivity;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;

public class RegisterActivity extends AppCompatActivity {

    /**
     * These texts are read again when the register result arrives, so the extras sent to
     * CodeActivity hold whatever the fields contain at that moment, not what they held when the
     * request was submitted.
     */
    CustomEditText editName, editFamily, editNumber, editNation;
    CustomTextView txtAlert;
    LinearLayout linearNext;

    Methods methods;

    LoadRegister loadRegister;
    LoadUpdateToken loadUpdateToken;

    MyProgressDialog progressDialog;

    SharePref shrPref;

    public static RegisterActivity registerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The static field points at the most recently created instance; it is overwritten on each
        // onCreate and cleared when that instance is destroyed.
        registerActivity = this;

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        progressDialog = new MyProgressDialog(this);

        editName = findViewById(R.id.editName);
        editFamily = findViewById(R.id.editFamily);
        editNumber = findViewById(R.id.editNumber);
        txtAlert = findViewById(R.id.txtAlert);
        linearNext = findViewById(R.id.linearNext);

        editNation = findViewById(R.id.editNation);



        // Field problems are written to txtAlert, while network and national-code problems are
        // shown as toasts. A failed validate stops here, before the network is checked.
        linearNext.setOnClickListener(view -> {
            if (validate()) {

                Boolean isInternetPresent = methods.isNetworkAvailable();

                if (isInternetPresent) {
                    // The emptiness test uses the raw text, so an entry of only spaces passes it
                    // and is then refused by the pattern below.
                    if (!editNation.getText().toString().isEmpty()) {
                        // Ten characters and no blank among them, so " 123456789" (space plus 9
                        // digits) is refused like "123456789".
                        if (editNation.getText().toString().matches("\\S{10}")){
                            loadRegister();

                        }else T.show(RegisterActivity.this, "لطفا کد ملی را بصورت صحیح وارد کنید!");

                    } else {
                        T.show(RegisterActivity.this, "لطفا کد ملی را وارد کنید!");
                    }


                } else {
                    T.show(RegisterActivity.this, getResources().getString(R.string.net_not_conn));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerActivity == this) {
            registerActivity = null;
        }
    }

    /**
     * Stops at the first failing field and shows txtAlert. Emptiness is tested on trimmed text,
     * but the phone check gets the raw text. The alert shows the missing-field message unless the
     * phone check replaces it.
     */
    private Boolean validate() {
        // The missing-field text is set at the start of every call, so a phone-number message left
        // from an earlier tap does not appear for an empty field.
        txtAlert.setText("لطفا همه موارد را وارد کنید");
        if (editName.getText().toString().trim().isEmpty()) {
            txtAlert.setVisibility(View.VISIBLE);
            return false;
        }
        if (editFamily.getText().toString().trim().isEmpty()) {
            txtAlert.setVisibility(View.VISIBLE);
            return false;
        }
        if (editNumber.getText().toString().trim().isEmpty()) {
            txtAlert.setVisibility(View.VISIBLE);
            return false;
        }
        if (!methods.isPhoneValid(editNumber.getText().toString())) {
            txtAlert.setVisibility(View.VISIBLE);
            txtAlert.setText("لطفا شماره تلفن را بصورت صحیح وارد کنید");
            return false;
        }
        return true;
    }

    /**
     * Both callbacks are empty, so the outcome of this request is never shown or acted on.
     */
    private void updateToken() {
        loadUpdateToken = new LoadUpdateToken(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String message) {
            }
        });
        loadUpdateToken.execute("token", "id");
    }

    private void loadRegister() {
        loadRegister = new LoadRegister(new LoginListener() {
            @Override
            public void onStart() {

                progressDialog.show();

            }

            @Override
            public void onEnd(String result, String message) {
                // The dialog is dismissed before the result is examined, so it closes on every
                // outcome, including an unknown code.
                progressDialog.dismiss();

                // equals is called on result itself, so result must not be null here. "1" leads to
                // CodeActivity, "2" to the duplicate-user toast, and any other value to the
                // general error toast.
                if (result.equals("1")) {
                    T.show(RegisterActivity.this, "کد ارسال شد.");
                    Intent intent = new Intent(RegisterActivity.this, CodeActivity.class);
                    intent.putExtra("mobile", editNumber.getText().toString());
                    intent.putExtra("name", editName.getText().toString());
                    intent.putExtra("family", editFamily.getText().toString());
                    intent.putExtra("national", editNation.getText().toString());
                    intent.putExtra("login",false);
                    startActivity(intent);
                } else if (result.equals("2")) {
                    T.show(RegisterActivity.this, "کاربر با این مشخصات وجود دارد. با شماره دیگری امتحان کنید");
                } else {
                    T.show(RegisterActivity.this, "خطا در ثبت نام");
                }
            }
        });
        // The arguments are positional: name, family, phone, the fixed value "service", then the
        // national code. Reordering them changes which value the task receives in each slot.
        loadRegister.execute(editName.getText().toString(), editFamily.getText().toString(), editNumber.getText().toString(), "service", editNation.getText().toString());
    }

    /**
     * Returns silently when the instance-ID task fails. On success the token goes to the
     * one-argument updateToken, whose listener ignores the reply.
     */
    private void loadTokenFireBase() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        updateToken(token);


                    }
                });
    }

    /**
     * This overload sends only the token, and like the no-argument version it discards the
     * response.
     */
    private void updateToken(String token) {
        loadUpdateToken = new LoadUpdateToken(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String message) {
            }
        });
        loadUpdateToken.execute(token);
    }

}
