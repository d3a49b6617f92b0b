/*
 * Drives each screen through Robolectric: the splash, the login form, the welcome screen and the
 * level screen. Helpers build an activity, follow the intent it started, move the spinner and idle
 * the main looper so posted work runs before asserting. Screens share state only through named
 * preference files, so tests seed or read those files directly to check what a screen stored or to
 * set up what the next one reads.
 */
package com.prirorio.partialfraction;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The jobs of the app, each from the screen that the app opens it on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static SharedPreferences prefs(String file) {
        // Opens a preference file by the same name the app uses, so reads and writes here see the
        // app's own data.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Asserts that {@code from} started {@code expected} and opens it from that intent. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns; if nothing was started it is null
        // and the next line throws, failing the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static WelcomeActivity loginAs(String name) {
        // Logs in through the form rather than by seeding preferences, so the stored name comes
        // from the submit path.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameField.setText(name);
        login.submitButton.performClick();
        return open(login, WelcomeActivity.class);
    }

    static MainActivity openLevelScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.startButton.performClick();
        MainActivity main = open(welcome, MainActivity.class);
        // Idling lets work posted while the screen came up run before callers assert on it.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static void pick(MainActivity main, int position) {
        // Robolectric's setSelection(int) calls the listener once more than a device does.
        main.levelSpinner.setSelection(position, false);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Checks the field and the rendered labels; credits are checked only through their text.
     */
    static void assertShows(MainActivity main, int level, int credits) {
        assertEquals(level, main.currentLevel);
        assertEquals(main.getString(R.string.level_text, level), text(main.levelText));
        assertEquals(main.getString(R.string.credits_text, credits), text(main.creditsText));
    }

    @Test
    public void splashFadesTheNameInAndOutThenOpensLogin() throws InterruptedException {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        LauncherActivity splash = controller.get();
        List<Float> alphas = new ArrayList<>();
        // Records the label's alpha on every animation frame, so the peak can be checked after the
        // run.
        splash.fadeAnimator.addUpdateListener(animator -> alphas.add(splash.splashView.getAlpha()));
        // Robolectric plays the animation to its end while the screen comes up.
        controller.start().resume().visible();
        assertEquals(splash.getString(R.string.app_name), text(splash.splashView));
        // The name must reach full opacity and end fully faded, each within 0.02.
        assertEquals(1f, Collections.max(alphas), 0.02f);
        assertEquals(0f, splash.splashView.getAlpha(), 0.02f);
        // Nothing may start before the splash timer has run.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Thread.sleep(4000);
        shadowOf(getMainLooper()).idle();
        open(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void submitWithoutANameShowsTheToastAndStartsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.submitButton.performClick();
        // Compares the literal text, so rewording the toast breaks this test.
        assertEquals("Please enter Username", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void submitStoresTheNameAndWelcomeShowsItInUpperCase() {
        WelcomeActivity welcome = loginAs("ann");
        // The name is stored as typed, and the welcome screen shows it in upper case.
        assertEquals("ann", prefs("fileUser").getString("keyUser", null));
        assertEquals("ANN", text(welcome.usernameLabel));
        assertEquals(welcome.getString(R.string.welcome_message), text(welcome.welcomeMessage));

        // Start sets the welcome flag, so a freshly built welcome screen shows the welcome-back
        // text.
        welcome.startButton.performClick();
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(welcome.getString(R.string.welcomeBack_message), text(again.welcomeMessage));
    }

    @Test
    public void rememberSwitchStoresTheFlagAndSkipsTheFormNextTime() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three clicks store "1", then "0", then "1"; ending switched on lets the next form skip
        // straight to the welcome screen.
        login.rememberSwitch.performClick();
        assertEquals("1", prefs("fileLogin").getString("keyLogin", null));
        login.rememberSwitch.performClick();
        assertEquals("0", prefs("fileLogin").getString("keyLogin", null));
        login.rememberSwitch.performClick();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        open(again, WelcomeActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void startOpensTheLevelScreenBehindALoadingDialogThatCannotBeCancelled() {
        WelcomeActivity welcome = loginAs("ann");
        welcome.startButton.performClick();
        assertEquals("1", prefs("welcome").getString("welcome", null));
        open(welcome, MainActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // The dialog shows the app's drawable, not the platform's spinner.
        assertSame(welcome.progressBar.getProgressDrawable(), welcome.progressBar.getCurrentDrawable());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void logoutClearsTheFlagsAndReturnsToTheForm() {
        // commit writes synchronously, so both flags are in place before the screen reads them.
        prefs("welcome").edit().putString("welcome", "1").commit();
        prefs("fileLogin").edit().putString("keyLogin", "1").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.logoutButton.performClick();
        // Logout removes the welcome flag but stores "0" for the login flag rather than removing
        // it.
        assertFalse(prefs("welcome").contains("welcome"));
        assertEquals("0", prefs("fileLogin").getString("keyLogin", null));

        LoginActivity login = open(welcome, LoginActivity.class);
        // With the login flag at "0" the new form stays open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void picksSpendTenCreditsEachUntilNoneAreLeftAndThenKeepTheLevel() {
        MainActivity main = openLevelScreen();
        // Trace: level 0 with 100 credits; position 1 gives level 1 and 90; position 0 spends
        // nothing and keeps level 1.
        assertShows(main, 0, 100);
        pick(main, 1);
        assertShows(main, 1, 90);
        pick(main, 0);
        assertShows(main, 1, 90);

        // Positions 2 to 10 map to these levels and cost 10 each, so position 10 leaves 80 - 10 *
        // 8 = 0; positions 8 and 9 both give 16 and still each cost 10.
        int[] levels = {3, 5, 8, 9, 12, 13, 16, 16, 18};
        for (int i = 0; i < levels.length; i++) {
            pick(main, i + 2);
            assertShows(main, levels[i], 80 - 10 * i);
        }
        // No toast appears while credits last; only the pick made at 0 shows one and leaves level
        // 18.
        assertEquals(0, ShadowToast.shownToastCount());
        pick(main, 16);
        assertEquals(main.getString(R.string.no_credits), ShadowToast.getTextOfLatestToast());
        assertShows(main, 18, 0);

        // Preferences last for the whole test, so a second level screen starts at the stored 18
        // and 0.
        MainActivity again = openLevelScreen();
        assertShows(again, 18, 0);
        pick(again, 16);
        assertShows(again, 18, 0);
    }

    @Test
    public void picksSpendNothingWithCreditsOff() {
        MainActivity main = openLevelScreen();
        // With credits switched off, positions 11 to 16 still change the level and store it, while
        // the balance stays at 100.
        main.creditsEnabled = false;
        int[] levels = {19, 20, 24, 26, 30, 35};
        for (int i = 0; i < levels.length; i++) {
            pick(main, i + 11);
            assertShows(main, levels[i], 100);
        }
        assertEquals(35, prefs("fileCredits").getInt("keyLevel", 0));
    }

    @Test
    public void connectionCheckGoesOnlineOnceTheHostResolves() throws InterruptedException {
        MainActivity main = openLevelScreen();
        // Polls every 10 ms for up to 5 seconds while the checker thread resolves the host;
        // volatile makes its write visible here.
        for (int i = 0; i < 500 && main.connectionStatus != 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, main.connectionStatus);
        // A pick redraws the labels, so the online text is read only after one.
        pick(main, 1);
        assertEquals(main.getString(R.string.online), text(main.connectionText));
    }
}
