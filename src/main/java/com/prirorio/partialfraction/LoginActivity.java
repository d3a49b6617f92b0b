/*
 * Lets the user enter a name or skip straight to the welcome screen. Two preference files are
 * shared with the welcome screen: fileLogin holds a remember flag under keyLogin, and fileUser
 * holds the name under keyUser. A stored flag of "1" forwards at once, and the switch writes the
 * flag on every toggle.
 */
package com.prirorio.partialfraction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class LoginActivity extends AppCompatActivity {

    public SharedPreferences loginPrefs, userPrefs;
    public SwitchCompat rememberSwitch;
    public EditText usernameField;

    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        loginPrefs = getSharedPreferences("fileLogin", MODE_PRIVATE);
        userPrefs = getSharedPreferences("fileUser", MODE_PRIVATE);

        submitButton = findViewById(R.id.submit_button);
        rememberSwitch = findViewById(R.id.rememberSwitch);
        usernameField = findViewById(R.id.usernameField);

        // The flag defaults to "" when never written, which is handled the same as "0".
        String rememberFlag = loginPrefs.getString("keyLogin", "");
        if (rememberFlag.equals("1")) {
            Intent intentWelcome = new Intent(LoginActivity.this, WelcomeActivity.class);
            startActivity(intentWelcome);

            // Both setChecked calls run before the listener is attached below, so they do not
            // write the flag back.
            rememberSwitch.setChecked(true);
            finish();
        } else {
            rememberSwitch.setChecked(false);
        }

        // The flag is written as soon as the switch is toggled, even without a submit; the next
        // launch then skips this screen and shows whatever name was stored before.
        rememberSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                loginPrefs.edit().putString("keyLogin", "1").apply();
            else
                loginPrefs.edit().putString("keyLogin", "0").apply();
        });

        submitButton.setOnClickListener(view -> {
            int usernameLength = usernameField.getText().toString().length();
            // Only length is checked, so a name made only of spaces is accepted.
            if (usernameLength < 1) {
                Toast.makeText(LoginActivity.this, "Please enter Username", Toast.LENGTH_LONG).show();
            } else {
                // apply updates the in-memory preferences at once, so the welcome screen reads the
                // new name even though the disk write finishes later.
                userPrefs.edit().putString("keyUser", usernameField.getText().toString()).apply();
                Intent intentWelcome = new Intent(LoginActivity.this, WelcomeActivity.class);
                startActivity(intentWelcome);
                finish();
            }
        });
    }
}
