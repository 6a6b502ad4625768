/*
 * Tests the home screen for a newly signed-up user. They cover the stats it shows and stores in
 * userdetails, the default category, where each button leads, the share chooser, the profile,
 * settings with its terms and privacy pages, the leaderboard, the updates list, and buying keys
 * with score coins. Each test starts from signUp, so it begins with score 0, level 1 and 3 keys.
 * Tests that need a changed score poll home until the server reports it.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsAndSavesTheStats() {
        MainActivity home = signUp();
        SharedPreferences details = home.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        // The rank stored under frank must match the shown rank after its # prefix, whatever rank
        // the server assigns.
        assertEquals("#" + details.getString("frank", null), text(home, R.id.getrank));
        assertEquals("0", text(home, R.id.getscore));
        assertEquals("Level : 1", text(home, R.id.getlevel));
        assertEquals("3", text(home, R.id.getkeys));
        assertEquals("0", details.getString("fscore", null));
        assertEquals("0", details.getString("fattempts", null));
        assertEquals("3", details.getString("fkeys", null));
        assertEquals("1", details.getString("flevel", null));
        SharedPreferences category = home.getSharedPreferences("CategoryDetails", Context.MODE_PRIVATE);
        // Before any category is chosen, the stored category is id 8, Vocabulary, which is what
        // openQuiz plays.
        assertEquals("8", category.getString("catId", null));
        assertEquals("Vocabulary", category.getString("catName", null));
        assertTrue(home.findViewById(R.id.settings_icon).getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = signUp();
        Object[][] buttons = {{"Category", CategoryActivity.class}, {"Start Quiz", LevelsActivity.class},
            {"Play Online", PlayOnlineMain2Activity.class}, {"Leaderboard", LeaderboardActivity.class},
            {"How To Play", HowToPlayActivity.class}, {"Load Keys", LoadKeysActivity.class}};
        for (Object[] button : buttons) {
            click(home, (String) button[0]);
            // Each button's started intent is consumed right after its click, so the next intent
            // read belongs to the next button. The target screens are never built.
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The settings icon has no text, so it is clicked by id instead of through click.
        home.findViewById(R.id.settings_icon).performClick();
        next(home, SettingsMain2Activity.class);
    }

    @Test
    public void shareOffersTheTextInTheChooser() {
        MainActivity home = signUp();
        click(home, "Share");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT, and the shared text travels in
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, Download 33 Seconds Quiz"));
    }

    @Test
    public void profileShowsRankScoreAttemptsAndAverage() {
        // Ten right answers at 10 points each give a score of 100. The profile then shows 1
        // attempt and a 67% average.
        play(openQuiz(signUp()), 10);
        checkProfile(home(h -> text(h, R.id.getscore).equals("100")), "100", "1", "67%");
    }

    @Test
    public void zeroScoreProfileShowsZeros() {
        // With no attempts the average reads "0", without the percent sign that a played level
        // produces.
        checkProfile(signUp(), "0", "0", "0");
    }

    /** Opens the profile from the home screen and checks what it shows. */
    static void checkProfile(MainActivity home, String score, String attempts, String average) {
        click(home, "Profile");
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The profile shows the rank without the # that home adds, so the two are compared with
        // the prefix added back.
        assertEquals(text(home, R.id.getrank), "#" + text(profile, R.id.prank));
        assertEquals(score, text(profile, R.id.pscore));
        assertEquals(attempts, text(profile, R.id.pattempts));
        assertEquals(average, text(profile, R.id.paverage));
    }

    @Test
    public void settingsOpenTermsAndPrivacy() {
        MainActivity home = signUp();
        home.findViewById(R.id.settings_icon).performClick();
        SettingsMain2Activity settings = next(home, SettingsMain2Activity.class);
        // Each Back on terms or privacy starts a fresh settings screen. The test keeps clicking on
        // the first settings instance, and because every next call consumes one intent, the checks
        // stay in order.
        click(settings, "Terms of Use");
        TermsMain2Activity terms = next(settings, TermsMain2Activity.class);
        assertTrue(text(terms, R.id.paraone).startsWith("These terms"));
        click(terms, "Back");
        next(terms, SettingsMain2Activity.class);
        click(settings, "Privacy Policy");
        PrivacyMain2Activity privacy = next(settings, PrivacyMain2Activity.class);
        assertTrue(text(privacy, R.id.paraone).startsWith("This privacy policy"));
        assertEquals("Contact us", text(privacy, R.id.headsix));
        click(privacy, "Back");
        next(privacy, SettingsMain2Activity.class);
        click(settings, "Back");
        next(settings, MainActivity.class);
    }

    @Test
    public void playOnlineGoesBackHome() {
        MainActivity home = signUp();
        click(home, "Play Online");
        Activity online = next(home, PlayOnlineMain2Activity.class);
        click(online, "Back");
        next(online, MainActivity.class);
    }

    @Test
    public void leaderboardNumbersTheRowsInTheServersOrder() {
        MainActivity home = signUp();
        String me = home.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("username", null);
        click(home, "Leaderboard");
        ListView list = list(next(home, LeaderboardActivity.class));
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are numbered from 1 in adapter order, so row i must read "#(i+1) " followed by
            // a name.
            assertTrue(text(row, R.id.textView1).startsWith("#" + (i + 1) + " "));
            // |= keeps listed true once any row shows this user's name at Level 1, so the user may
            // appear at any position.
            listed |= text(row, R.id.textView1).equals("#" + (i + 1) + " " + me) && text(row, R.id.textView2).equals("Level 1");
        }
        assertTrue(listed);
    }

    @Test
    public void howToPlayListsTheUpdates() {
        MainActivity home = signUp();
        click(home, "How To Play");
        ListView list = list(next(home, HowToPlayActivity.class));
        assertEquals(3, list.getAdapter().getCount());
        // Each update item is one string, with a title and a second line joined by a newline.
        assertEquals("New category: Word Quiz\n2026-12-01", list.getAdapter().getItem(0));
    }

    @Test
    public void coinsBuyKeys() {
        play(openQuiz(signUp()), 10);
        // A perfect level earns exactly 100 coins, the price of one key in the shop.
        MainActivity home = home(h -> text(h, R.id.getscore).equals("100"));
        click(home, "Load Keys");
        LoadKeysActivity shop = next(home, LoadKeysActivity.class);
        click(shop, "1 Key for 100 Coins");
        await(() -> ShadowDialog.getLatestDialog() != null);
        click(dialog("Thank You for purchasing Keys").getWindow().getDecorView(), "Back To Main Screen");
        MainActivity after = next(shop, MainActivity.class);
        // Keys go from 3 to 4 while the score goes from 100 to 0, so the purchase is paid from the
        // score.
        await(() -> text(after, R.id.getkeys).equals("4") && text(after, R.id.getscore).equals("0"));
    }

    @Test
    public void tooFewCoinsBuyNothing() {
        MainActivity home = signUp();
        click(home, "Load Keys");
        LoadKeysActivity shop = next(home, LoadKeysActivity.class);
        click(shop, "1 Key for 100 Coins");
        dialog("Sorry! You don't have enough coins", "Dismiss");
        // With 0 coins the shop only shows the dialog and starts no screen.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
