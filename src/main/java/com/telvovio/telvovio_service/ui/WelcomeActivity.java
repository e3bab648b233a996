/*
 * Offers two buttons that each start their screen on top of this one without finishing it.
 * onCreate stores the instance in a static field so a later screen can finish it.
 */
package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.ui.register.RegisterActivity;

/**
 * First screen without a login: goes to LoginActivity or to RegisterActivity. It stays below them
 * until CodeActivity finishes it after a login.
 */
public class WelcomeActivity extends AppCompatActivity {

    LinearLayout linearLogin, linearRegister;
    /**
     * Assigned in each onCreate and not cleared here, so it refers to the most recently created
     * instance.
     */
    public static WelcomeActivity welcomeActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeActivity = this;
        linearLogin = findViewById(R.id.linearLogin);
        linearRegister = findViewById(R.id.linearRegister);

        linearLogin.setOnClickListener(v -> {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
        });

        linearRegister.setOnClickListener(v -> {
            Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
            startActivity(intent);
        });
    }
}
