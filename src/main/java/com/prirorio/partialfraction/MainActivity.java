/*
 * Backs the level screen: it keeps the chosen level and a credit balance in the private
 * "fileCredits" preferences, and exposes that state as public fields plus small hooks that load,
 * save and display it. Spinner picks go to an ItemSelectListener, and a ConnectionChecker runs on
 * its own thread; both are handed this activity. prepareSelection must run before credits is read,
 * since until then the field holds 0.
 */
package com.prirorio.partialfraction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ConnectionChecker;
import app.callbacks.ItemSelectListener;

public class MainActivity extends AppCompatActivity {

    /**
     * selectedLevel is the level just picked and currentLevel the one shown; applySelection writes
     * only when the two differ.
     */
    public int selectedLevel, currentLevel, credits;
    // Written by ConnectionChecker on its own thread.
    public volatile int connectionStatus;
    // Credits are a trial limit: nothing in the app turns them off.
    public boolean creditsEnabled = true;
    public SharedPreferences creditPrefs;
    public Spinner levelSpinner;
    public TextView levelText, creditsText, connectionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        creditPrefs = getSharedPreferences("fileCredits", MODE_PRIVATE);

        levelSpinner = findViewById(R.id.levelSpinner);
        levelText = findViewById(R.id.levelText);
        creditsText = findViewById(R.id.creditsText);
        connectionText = findViewById(R.id.connectionText);

        // Both start at the stored level, so position 0 shows the last level chosen.
        selectedLevel = creditPrefs.getInt("keyLevel", 0);
        currentLevel = selectedLevel;

        levelSpinner.setOnItemSelectedListener(new ItemSelectListener(this));
        // The lookup blocks, so it never runs on the UI thread.
        new Thread(new ConnectionChecker(this)).start();
    }

    // Reads the stored balance, so a restart refills nothing.
    public void prepareSelection() {
        // With nothing stored yet, the balance starts at 100.
        credits = creditPrefs.getInt("keyCredits", 100);
    }

    public void onCreditsSpent() {
        // Saves whatever credits now holds; apply writes in the background and returns at once.
        creditPrefs.edit().putInt("keyCredits", credits).apply();
    }

    public void onCreditsExhausted() {
        Toast.makeText(MainActivity.this, R.string.no_credits, Toast.LENGTH_LONG).show();
    }

    public static void applySelection(MainActivity activity) {
        if (activity.selectedLevel != activity.currentLevel) {
            activity.creditPrefs.edit().putInt("keyLevel", activity.selectedLevel).apply();
        }
    }

    public void refreshLevel() {
        levelText.setText(getString(R.string.level_text, currentLevel));
        creditsText.setText(getString(R.string.credits_text, credits));
        // Only 1 reads as online; the initial 0 or any other value shows offline.
        connectionText.setText(connectionStatus == 1 ? R.string.online : R.string.offline);
    }
}
