/*
 * Lets the user enter the verification code sent to their mobile number, for either login or
 * registration depending on the "login" extra. onCreate reads the phone and personal details from
 * the intent and starts a five-minute countdown. When the countdown ends the resend link appears,
 * and tapping it requests a new code and restarts the countdown. Next posts the typed code to a
 * check endpoint. On success in login mode it requests the profile and a Firebase token, saves the
 * session, opens MainActivity and closes the login and welcome screens through their static
 * references. In registration mode it moves on to RegisterFillPersonalActivity.
 */
package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadCodeCheck;
import com.telvovio.telvovio_service.asynctask.LoadLoginAuth;
import com.telvovio.telvovio_service.asynctask.LoadLoginLocal;
import com.telvovio.telvovio_service.asynctask.LoadRegister;
import com.telvovio.telvovio_service.asynctask.LoadUpdateToken;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.ui.register.RegisterFillPersonalActivity;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.SharePref;
import com.telvovio.telvovio_service.utils.T;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CodeActivity extends AppCompatActivity {

    CustomEditText editCode;
    LinearLayout linearNext;
    CustomTextView txtTimer, txtRepeat;
    /**
     * Set in onCreate, so other screens can reach the latest instance of this screen; cleared when
     * that instance is destroyed.
     */
    public static CodeActivity codeActivity;
    LoadRegister loadRegister;
    MyProgressDialog progressDialog;
    String mobile = "";

    String name = "";
    String family = "";
    String national = "";
    /**
     * Chooses the flow for both the resend link and the code check: true uses the login endpoints,
     * false uses the registration endpoints.
     */
    Boolean login = false;

    LoadCodeCheck loadCodeCheck;

    LoadLoginAuth loadLoginAuth;

    LoadUpdateToken loadUpdateToken;

    LoadLoginLocal loadLoginLocal;

    SharePref sharePref;

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        codeActivity = this;
        linearNext = findViewById(R.id.linearNext);
        editCode = findViewById(R.id.editCode);
        txtTimer = findViewById(R.id.txtTimer);
        txtRepeat = findViewById(R.id.txtRepeat);
        sharePref = new SharePref(CodeActivity.this);

        progressDialog = new MyProgressDialog(CodeActivity.this);


        // If the intent has no extras, getExtras() returns null and the exception is swallowed, so
        // the "" and false defaults stay. A missing key yields null; LoginActivity sends no
        // "national", so national becomes null in login mode.
        try {
            mobile = getIntent().getExtras().getString("mobile");
            login = getIntent().getExtras().getBoolean("login");
            name = getIntent().getExtras().getString("name");
            family = getIntent().getExtras().getString("family");
            national = getIntent().getExtras().getString("national");
        } catch (Exception e) {

        }

        // The countdown starts as soon as the screen opens. The resend link is only made visible
        // by the timer's onFinish.
        timerCode();

        // Resending goes through the same request that first sent the code: LoadLoginAuth for
        // login, or LoadRegister with the stored name, family, mobile and national code for
        // registration.
        txtRepeat.setOnClickListener(view -> {
            if (login) {
                loadLoginAuthApi();

            } else {
                loadApiRegister();
            }

        });

        linearNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the raw text, so input made only of spaces passes and is sent as
                // typed.
                if (!editCode.getText().toString().isEmpty()) {
                    if (login) {
                        loadApiCodeCheck("https://api.service-host.example/login/check/code");
                    } else {
                        loadApiCodeCheck("https://api.service-host.example/register/check/code");
                    }

                } else {
                    editCode.setError(getResources().getString(R.string.error_field_required));
                    editCode.requestFocus();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always assigns timer before any click can replace it, so it is never null here.
        // Only the most recently started countdown is cancelled.
        timer.cancel();
        if (codeActivity == this)
            codeActivity = null;
    }

    private void loadApiRegister() {
        // LoadRegister receives these values by position, so this order (name, family, mobile, the
        // fixed "service" type, national) must be kept.
        String[] params = {name, family, mobile, "service", national};
        loadRegister = new LoadRegister(new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String user_id) {
                // The timer is shown again and the countdown restarted whether or not the resend
                // worked; only the toast depends on success being "1".
                progressDialog.dismiss();
                txtTimer.setVisibility(View.VISIBLE);
                txtRepeat.setVisibility(View.GONE);
                timerCode();
                if (success.equals("1")) {
                    T.show(CodeActivity.this, "کد ارسال شد.");
                } else {
                    T.show(CodeActivity.this, "خطا در ارسال مجدد کد");
                }
            }
        });
        loadRegister.execute(params);
    }

    private void loadLoginAuthApi() {
        loadLoginAuth = new LoadLoginAuth(CodeActivity.this, new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String response) {
                progressDialog.dismiss();
                txtTimer.setVisibility(View.VISIBLE);
                txtRepeat.setVisibility(View.GONE);
                timerCode();
                // Here the second callback value decides the outcome: "0" means failure, and any
                // other value is treated as a code having been sent.
                if (response.equals("0")) {//user is null
                    T.show(CodeActivity.this, "خطا در ارسال مجدد کد");

                } else {//user is exist

                    T.show(CodeActivity.this, "کد ارسال شد.");


                }

            }
        });

        // This uses the same endpoint LoginActivity calls to send the first code.
        loadLoginAuth.execute("https://api.service-host.example/login/code", mobile);

    }

    private void getProfileApi() {
        // Both callbacks are empty, so whatever the profile request yields must be stored by
        // LoadLoginLocal itself; it is authenticated with the shared Constant.token.
        loadLoginLocal = new LoadLoginLocal(CodeActivity.this, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String message) {


            }
        });
        loadLoginLocal.execute("https://api.service-host.example/api/me", Constant.token);
    }


    /**
     * Starts a new 300000 ms countdown that ticks every second. For example, 125000 ms left gives
     * min 2 and sec 5, shown as "02:05". The first tick shows at most "05:00". onDestroy cancels
     * the last one started.
     */
    public void timerCode() {
        timer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                txtTimer.setText(f.format(min) + ":" + f.format(sec));
            }

            public void onFinish() {
                // Forces "00:00" because the last onTick usually fires about a second before the
                // end. The view then swaps the timer for the resend link.
                txtTimer.setText("00:00");
                txtRepeat.setVisibility(View.VISIBLE);
                txtTimer.setVisibility(View.GONE);
            }
        }.start();
    }

    private void loadApiCodeCheck(String url) {
        // LoadCodeCheck takes url, mobile and the typed code by position; the code is read when
        // Next is tapped.
        String[] params = {url, mobile, editCode.getText().toString()};
        loadCodeCheck = new LoadCodeCheck(new LoginListener() {
            @Override
            public void onStart() {
                progressDialog.show();

            }

            @Override
            public void onEnd(String success, String response) {


                progressDialog.dismiss();
                if (success.equals("1")) {
                    if (login) {
                        // The profile and token requests run asynchronously, and openMainActivity
                        // runs immediately after them. It reads Constant.itemUser and
                        // Constant.token in whatever state they already hold.
                        getProfileApi();
                        loadTokenFireBase();

                        openMainActivity();
                        // Still runs after openMainActivity calls finish(), because finish() only
                        // schedules the close and does not end this method.
                        Constant.isLogged = true;

                    } else {
                        // Registration mode leaves this screen on the back stack, unlike the login
                        // path.
                        Intent intent = new Intent(CodeActivity.this, RegisterFillPersonalActivity.class);
                        startActivity(intent);
                    }

                } else {
                    T.show(CodeActivity.this, "کد ورود اشتباه است");

                }

            }
        });

        loadCodeCheck.execute(params);

    }

    private void loadTokenFireBase() {
        // Fetches the Firebase instance token asynchronously. A failed task returns without a
        // retry, so no token is sent in that case.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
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
        // Requires Constant.itemUser to be non-null by the time the token arrives, otherwise this
        // line throws.
        Log.d("UserID", Constant.itemUser.getId());

        loadUpdateToken.execute(token);
    }

    private void openMainActivity() {
        // Persists mobile, user id and token so the session can be restored later.
        sharePref.setSharedPreferences(Constant.itemUser.getMobile(), Constant.itemUser.getId(), Constant.token);

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK opens MainActivity as the top of the stack, removing screens
        // above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Relies on LoginActivity and WelcomeActivity having set their static references, so that
        // both screens are closed along with this one.
        LoginActivity.loginActivity.finish();
        WelcomeActivity.welcomeActivity.finish();
        finish();

    }
}
