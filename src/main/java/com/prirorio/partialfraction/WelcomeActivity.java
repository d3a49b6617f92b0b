/*
 * Greets the user by the stored name in upper case, and picks a first-time or welcome-back message
 * from a flag in the "welcome" preference file. Start sets that flag, opens the main screen, shows
 * a loading dialog that cannot be cancelled, and then finishes. Logout removes the flag and sets
 * keyLogin to "0", so the login screen no longer forwards. onDestroy dismisses the dialog because
 * the activity finishes right after showing it.
 */
package com.prirorio.partialfraction;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class WelcomeActivity extends AppCompatActivity {

    public TextView welcomeMessage, usernameLabel, startButton, logoutButton;
    public SharedPreferences loginPrefs, welcomePrefs, userPrefs;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        startButton = findViewById(R.id.btnStart);
        logoutButton = findViewById(R.id.logoutButton);
        welcomeMessage = findViewById(R.id.welcomeMessage);
        usernameLabel = findViewById(R.id.usernameField);

        userPrefs = getSharedPreferences("fileUser", MODE_PRIVATE);
        welcomePrefs = getSharedPreferences("welcome", MODE_PRIVATE);
        loginPrefs = getSharedPreferences("fileLogin", MODE_PRIVATE);

        // A name that was never saved reads as "", which leaves the label empty.
        usernameLabel.setText(Objects.requireNonNull(userPrefs.getString("keyUser", "")).toUpperCase());

        // Any non-empty value counts as a returning user; start writes "1" and logout removes the
        // key, so a logout brings back the first-time message.
        if (!welcomePrefs.getString("welcome", "").equals("")) {
            welcomeMessage.setText(R.string.welcomeBack_message);
        } else {
            welcomeMessage.setText(R.string.welcome_message);
        }

        startButton.setOnClickListener(view -> {

            welcomePrefs.edit().putString("welcome", "1").apply();
            Intent intentMain = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intentMain);

            dialogBuilder = new AlertDialog.Builder(WelcomeActivity.this);
            View layoutView = getLayoutInflater().inflate(R.layout.actv_loading, null);
            progressBar = layoutView.findViewById(R.id.loading);
            progressBar = layoutView.findViewById(R.id.progressBar);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(WelcomeActivity.this, R.drawable.circular_progress_bar));
            dialogBuilder.setView(layoutView);
            dialog = dialogBuilder.create();
            // A transparent window background means only the inflated layout is visible;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            // With both cancel options off, neither back nor a touch outside closes the dialog;
            // only dismiss does.
            dialog.setCancelable(false);
            dialog.show();
            finish();
        });

        logoutButton.setOnClickListener(view -> {
            welcomePrefs.edit().remove("welcome").apply();
            // keyUser is left in place, so the name stays stored after logout.
            loginPrefs.edit().putString("keyLogin", "0").apply();

            Intent intentLogin = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
        });
    }

    @Override
    public void onDestroy() {
        // The dialog belongs to this activity's window and is still showing after finish, so it is
        // closed here before the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
