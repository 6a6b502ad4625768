/*
 * Tests signing in. A successful sign-up stores setlogin, the name and a positive numeric user id
 * in LoginDetails. Names shorter than three characters, or already registered from another device,
 * are refused with an error on the form. A stored login skips straight to home. With no active
 * network, each screen that checks shows the warning dialog, and the test dismisses each one
 * before going on through sign-up and a level.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test
    public void signUpSavesLoginAndOpensHome() {
        MainActivity home = signUp();
        SharedPreferences login = home.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        assertTrue(login.getBoolean("setlogin", false));
        assertTrue(login.getString("username", "").startsWith("player"));
        assertTrue(Integer.parseInt(login.getString("userid", null)) > 0);
    }

    @Test
    public void shortAndTakenNamesAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        EditText name = login.findViewById(R.id.username);
        name.setText("a");
        click(login, "Explore");
        // "a" is refused before any request is sent, so the error text is there at once without
        // awaiting.
        assertEquals("Username Should be greater than 2 characters", text(login, R.id.loginerr));

        String taken = signUp().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("username", null);
        // Clearing the stored login and changing ANDROID_ID makes this attempt come from a device
        // other than the one that registered the name.
        login.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().clear().commit();
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        name.setText(taken);
        click(login, "Explore");
        await(() -> text(login, R.id.loginerr).equals("Invalid Username or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedLoginSkipsTheForm() {
        signUp();
        LoginActivity again = start(LoginActivity.class);
        // With a stored login, the screen finishes during setup and starts home without showing
        // the form.
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void noNetworkShowsTheWarningOnEachScreenThatChecks() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check reports offline, while the
        // test's own requests still go through.
        shadowOf(network).setActiveNetworkInfo(null);
        String[] warning = {"Problem with your internet. Please Try Again", "Close App"};
        LoginActivity login = start(LoginActivity.class);
        dialog(warning).dismiss();
        ((EditText) login.findViewById(R.id.username)).setText("offline" + System.nanoTime());
        click(login, "Explore");
        MainActivity home = next(login, MainActivity.class);
        dialog(warning).dismiss();
        // Zero right answers are enough here: the level only has to reach the result screen, whose
        // own check shows the warning.
        play(openQuiz(home), 0);
        dialog(warning);
    }
}
