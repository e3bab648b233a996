package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadLoginLocal;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.SharePref;

/**
 * The launcher. Without a saved login it opens WelcomeActivity. With one, it loads the profile
 * with the saved token (api/me) and opens MainActivity; if the profile cannot be loaded it opens
 * WelcomeActivity, and the saved login is tried again on the next start.
 */
public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;
    SharePref sharePref;
    LoadLoginLocal loadLoginLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        sharePref = new SharePref(SplashActivity.this);

        // Logout and a profile change save empty strings, so an empty token means no login.
        if (sharePref.getToken().isEmpty()) {
            openWelcomeActivity();
        } else {
            Constant.token = sharePref.getToken();
            getProfileApi();
        }
    }

    private void getProfileApi() {
        loadLoginLocal = new LoadLoginLocal(SplashActivity.this, new LoginListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, String message) {
                progressBar.setVisibility(View.GONE);
                // LoadLoginLocal fills Constant.itemUser only when it reports "true".
                if (success.equals("true")) {
                    Constant.isLogged = true;
                    openMainActivity();
                } else {
                    openWelcomeActivity();
                }
            }
        });
        loadLoginLocal.execute("https://api.service-host.example/api/me", Constant.token);
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void openWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }
}
