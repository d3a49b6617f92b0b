/*
 * Shows a splash screen that fades the app name's alpha while a one-shot Timer waits 3800 ms, then
 * opens the login screen and closes itself. The timer task runs on the Timer's own thread and
 * passes the screen change to the UI thread.
 */
package com.prirorio.partialfraction;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends AppCompatActivity {

    public Timer timer;
    public TimerTask splashTask;
    public TextView splashView;
    public ObjectAnimator fadeAnimator = new ObjectAnimator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        splashView = findViewById(R.id.appName);

        fadeAnimator.setTarget(splashView);
        fadeAnimator.setPropertyName("alpha");
        // Alpha goes from fully transparent to opaque over 2000 ms.
        fadeAnimator.setFloatValues(0, 1);
        fadeAnimator.setDuration(2000);
        fadeAnimator.start();
        fadeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        fadeAnimator.setRepeatCount(1);

        timer = new Timer();
        splashTask = new TimerTask() {
            @Override
            public void run() {
                // Starting an activity and finishing must happen on the main thread, not on the
                // Timer thread that runs this task.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intentLogin = new Intent(LauncherActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                        // Removing the splash means pressing back from login does not return to
                        // it.
                        finish();
                    }
                });
            }
        };
        // Fires once, 3800 ms after creation.
        timer.schedule(splashTask, 3800);
    }

    @Override
    public void onDestroy() {
        // Cancelling ends the Timer's thread, and a splash left early opens nothing.
        timer.cancel();
        super.onDestroy();
    }
}
