/*
 * Shared base for the app's Robolectric tests, driving screens the way a user would. Low-level
 * helpers start activities, follow the intents they fire, find and click views by their visible
 * text, and pump the main looper until network answers arrive. Higher-level helpers chain them.
 * signUp registers a fresh user and returns home, openQuiz goes from home through the levels list
 * to the first question, and play finishes a level and waits until its result is recorded. answers
 * reads the backend's data file so a test knows which choice is right.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** Drives the app as a user would, against the stand-in backend that Maven starts for the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before every test in the subclasses, so the provider exists before any screen that
     * loads images through Picasso is built.
     */
    @Before
    public void createProviders() {
        // The OS creates the manifest's providers; under Robolectric that is the test's part.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the main looper run, its clock moving as on a device, until Volley's answers make the condition true. */
    static void await(BooleanSupplier condition) {
        // Each round advances the main looper's clock by 50 ms, running due tasks and callbacks
        // posted from network threads. It then sleeps 20 ms of real time so those threads get time
        // to deliver. A condition that never turns true fails with "timed out" after about 20 real
        // seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while every request fails, as when the network drops: no server is trusted. */
    static <T> T offline(Supplier<T> step) {
        // The old factory is saved so the finally block restores it even if the step throws,
        // keeping later tests online.
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            SSLContext trustsNone = SSLContext.getInstance("TLS");
            // An empty trust-manager array rejects every server certificate. Any HTTPS connection
            // that picks up this default factory while the step runs fails its handshake.
            trustsNone.init(null, new TrustManager[0], null);
            HttpsURLConnection.setDefaultSSLSocketFactory(trustsNone.getSocketFactory());
            return step.get();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start, post-create, resume and visible. The returned activity is
        // therefore on screen, and anything its onCreate sends has been started.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Checks which screen the given one started, and starts it as the OS would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeking waits without consuming. getNextStartedActivity then removes the intent, so a
        // later call for the same screen only sees starts that come after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes its extras, such as levelid, to the new
        // activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView, buttons included, whose text equals the
     * string exactly. It returns null when none does, and click turns that into an assertion
     * failure that names the text.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** The dialog on screen, after its texts were checked. */
    static Dialog dialog(String... texts) {
        // getLatestDialog gives the most recently created dialog, so the texts are searched only
        // in that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (String text : texts) {
            assertNotNull(text, find(dialog.getWindow().getDecorView(), text));
        }
        return dialog;
    }

    static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        // The adapter is attached only once the list's data has been loaded, so waiting for it
        // means the rows are available. The list may still be empty.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Signs a new user up from LoginActivity and returns the home screen with its stats loaded. */
    static MainActivity signUp() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("player" + System.nanoTime());
        click(login, "Explore");
        MainActivity home = next(login, MainActivity.class);
        // The keys field stays empty until the stats response fills it, so a non-empty value marks
        // home as loaded.
        await(() -> !text(home, R.id.getkeys).isEmpty());
        return home;
    }

    /** A new home screen once the stand-in's stats pass; requests sent before may still be on their way. */
    static MainActivity home(Predicate<MainActivity> stats) {
        // Each try starts a fresh home screen, which requests the stats again. Up to 40 tries give
        // earlier score or level updates time to land. For example, after a ten-right level the
        // first home may still show 0 and a later one 100.
        for (int i = 0; i < 40; i++) {
            MainActivity home = start(MainActivity.class);
            await(() -> !text(home, R.id.getkeys).isEmpty());
            if (stats.test(home)) {
                return home;
            }
        }
        throw new AssertionError("the stand-in's stats never passed");
    }

    /** Opens the first open level of the chosen category from the home screen. */
    static QuizActivity openQuiz(MainActivity home) {
        click(home, "Start Quiz");
        LevelsActivity levels = next(home, LevelsActivity.class);
        // Position 0 is the first row, which is the unlocked level for a user who has not
        // completed the category.
        list(levels).performItemClick(null, 0, 0);
        QuizActivity quiz = next(levels, QuizActivity.class);
        // The counter reads "1/10" only once the level's questions have arrived and the first one
        // is shown.
        await(() -> text(quiz, R.id.questionnolabel).equals("1/10"));
        return quiz;
    }

    /** The right answers of a level, in order, from the stand-in's data. */
    static List<String> answers(String levelId) {
        List<String> answers = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/backend/quiz-data.txt"))) {
                // Lines are tab-separated. A line whose first field is "question" and whose third
                // field is the level id contributes its ninth field (index 8), in file order,
                // which the helpers treat as question order. The path is resolved from the tests'
                // working directory.
                String[] field = line.split("\t");
                if (field[0].equals("question") && field[2].equals(levelId)) {
                    answers.add(field[8]);
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return answers;
    }

    /** Clicks a choice and lets the 2-second pause pass. */
    static void answer(QuizActivity quiz, boolean right) {
        String answer = answers(quiz.getIntent().getStringExtra("levelid"))
                .get(Integer.parseInt(text(quiz, R.id.questionnolabel).split("/")[0]) - 1);
        for (int id : new int[] {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4}) {
            // When right is true this clicks the first choice that equals the answer. When it is
            // false it clicks the first choice that does not.
            if (text(quiz, id).equals(answer) == right) {
                quiz.findViewById(id).performClick();
                // Moves the looper's clock on 2 s so the quiz's delayed step to the next question
                // runs without real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return;
            }
        }
    }

    /** Answers the rest of the level, the first of them right. */
    static void answerAll(QuizActivity quiz, int right) {
        // i counts the answers given in this call, so with right = 7 the first seven are right and
        // the rest wrong. The quiz starts finishing after the last question.
        for (int i = 0; !quiz.isFinishing(); i++) {
            answer(quiz, i < right);
        }
    }

    /** Answers the rest of the level, the first of them right, and opens the result once the server has it. */
    static CompletedActivity play(QuizActivity quiz, int right) {
        answerAll(quiz, right);
        // The "checking" log count is taken before the result opens. The wait below therefore
        // needs a line logged after this point, not one left over from an earlier level.
        int answered = ShadowLog.getLogsForTag("checking").size();
        CompletedActivity result = next(quiz, CompletedActivity.class);
        await(() -> ShadowLog.getLogsForTag("checking").size() > answered);
        return result;
    }
}
