/*
 * Walks the app as a user would: it sets up the launcher, prints it, waits out the splash, then
 * follows each started intent in turn, setting up and printing every screen until the newest one
 * starts nothing.
 */
package com.prirorio.partialfraction;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric hosts the app here as Android would (mvn -q test -Dtest=AppStart).
 * It opens LauncherActivity, waits for its splash timer, then opens each activity that the app
 * starts and prints the screen's class and the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(screen);
        // Sleeping past the splash delay and then idling the main looper runs the launcher's
        // posted work, which starts the next screen.
        Thread.sleep(4000);
        shadowOf(getMainLooper()).idle();
        // Each pass asks the newest screen for its next intent, so the loop follows a chain and
        // stops at the first screen that starts nothing.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; show(screen)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty view prints its hint in brackets, so an empty field hinted Username shows
            // as [Username].
            System.out.println("   " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
