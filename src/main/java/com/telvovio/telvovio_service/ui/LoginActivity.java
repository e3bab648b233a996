/*
 * Phone-number entry screen that starts login by asking the server to send a verification code.
 * Tapping the login button checks connectivity, validates the number and posts it to the
 * login/code endpoint through LoadLoginAuth. The reply string decides the next step: "0" means the
 * user does not exist, "1" opens CodeActivity in login mode after a short delay, and "2" means a
 * server error. onCreate also enables Firebase messaging auto-init and subscribes the device to
 * the "user" topic. The instance keeps a static reference to itself so CodeActivity can finish it
 * after a successful login.
 */
package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadLoginAuth;
import com.telvovio.telvovio_service.asynctask.LoadUpdateToken;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;

public class LoginActivity extends AppCompatActivity {
    LinearLayout linearLogin;
    LoadLoginAuth loadLoginAuth;

    LoadUpdateToken loadUpdateToken;
    CustomEditText editNumber;
    MyProgressDialog progressDialog;
    Methods methods;
    /**
     * Assigned in onCreate; CodeActivity.openMainActivity calls finish() on it once login
     * completes.
     */
    public static LoginActivity loginActivity;
    CustomTextView txtAlert;
    SharePref sharePref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editNumber = findViewById(R.id.editNumber);
        txtAlert = findViewById(R.id.txtAlert);
        linearLogin = findViewById(R.id.linearLogin);
        loginActivity = this;
        // The listener uses methods, which is assigned further down in onCreate. This works
        // because a click can only arrive after onCreate has returned.
        linearLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (methods.isNetworkAvailable()) {
                    if (attemptLogin()) {
                        txtAlert.setVisibility(View.GONE);
                        loadLoginAuthApi();
                    }


                } else {
                    methods.showToast(getString(R.string.net_not_conn));
                }
            }
        });

        // Topic subscription failures are only logged; any exception thrown here is caught so the
        // screen still opens.
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().subscribeToTopic("user")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (!task.isSuccessful()) {
                                Log.d("FireBaseSave", "Faild");
                            }

                        }
                    });
        } catch (Exception e) {
            Methods.LogCat("Faild Firebase");
        }

        sharePref = new SharePref(LoginActivity.this);
        methods = new Methods(LoginActivity.this);
        progressDialog = new MyProgressDialog(LoginActivity.this);


    }

    private Boolean attemptLogin() {
        // An empty or whitespace-only number shows the alert with whatever text it currently
        // holds. That is the layout text, or the invalid-number message if that was set earlier.
        if (editNumber.getText().toString().trim().isEmpty()) {
            txtAlert.setVisibility(View.VISIBLE);
            return false;
        } else if (!methods.isPhoneValid(editNumber.getText().toString())) {
            txtAlert.setVisibility(View.VISIBLE);
            txtAlert.setText("لطفا شماره تلفن را بصورت صحیح وارد کنید");
            return false;
        } else {
            return true;
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openCodeActivity() {
        Intent intent = new Intent(this, CodeActivity.class);
        // Marks the flow as login and passes empty name and family. No "national" extra is sent,
        // so CodeActivity reads null for it.
        intent.putExtra("mobile", editNumber.getText().toString());
        intent.putExtra("name", "");
        intent.putExtra("family", "");
        intent.putExtra("login", true);
        startActivity(intent);
    }

    private void loadLoginAuthApi() {
        loadLoginAuth = new LoadLoginAuth(LoginActivity.this, new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String response) {
                // The guard avoids dismissing a dialog that is not showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only the response string is inspected; the success value is ignored. Replies
                // other than "0", "1" or "2" produce no feedback.
                if (response.equals("0")) {//user is null
                    T.show(LoginActivity.this, "این کاربر وجود ندارد!!!");


                } else if (response.equals("1")) {//user is exist
                    // The 500 ms wait runs on a separate thread so the main thread is not blocked.
                    // openCodeActivity is then called from that thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            openCodeActivity();
                        }
                    }).start();

                } else if (response.equals("2")) {
                    T.show(LoginActivity.this, "اشکال در برقراری ارتباط با سرور...");

                }

            }
        });

        // The number is sent exactly as typed, trimmed or not, matching what openCodeActivity
        // later forwards as "mobile".
        loadLoginAuth.execute("https://api.service-host.example/login/code", editNumber.getText().toString());

    }


    private void loadTokenFireBase() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // Only a successful task yields a token; a failure returns silently and
                        // nothing is sent to the server.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d("tokenFiraBase", "token received");
                        updateToken(token);
                    }
                });
    }

    private void updateToken(String token) {
        loadUpdateToken = new LoadUpdateToken(new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String response) {

            }
        });
        // Constant.itemUser must already be set when the token callback fires, since its id is
        // read here before the upload starts.
        Log.d("UserID", Constant.itemUser.getId());

        loadUpdateToken.execute(token);
    }

}
