/*
 * Tests the play flow from the category list through levels, questions, keys and results, and the
 * screen for stepping through a completed level's answers. Each test signs up a new user first.
 * The scores they expect follow one rule: a right answer adds 10, a wrong one takes 5, and seven
 * right out of ten passes the level, which raises the user's level and unlocks the next one.
 * Answers come from the backend's data file through the answers helper.
 */
package com.Dorledor.thirtythree_seconds_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class QuizTest extends AppTest {

    @Test
    public void choosingACategoryStoresItAndOpensItsLevels() {
        MainActivity home = signUp();
        click(home, "Category");
        CategoryActivity categories = next(home, CategoryActivity.class);
        ListView list = list(categories);
        // Row 1 is the second category, Word Quiz, whose two levels appear as the row's second
        // text.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Word Quiz", text(row, R.id.textView1));
        assertEquals("2 Levels", text(row, R.id.textView2));
        // Back's intent is consumed here, so after the row click below the next started screen
        // read is the levels screen.
        click(categories, "Back");
        next(categories, MainActivity.class);
        list.performItemClick(null, 1, 1);
        assertEquals("Word Quiz Selected", ShadowToast.getTextOfLatestToast());
        // Choosing a row stores that category's id, 1 for Word Quiz, in CategoryDetails.
        assertEquals("1", home.getSharedPreferences("CategoryDetails", Context.MODE_PRIVATE).getString("catId", null));
        assertEquals("Word Quiz", text(next(categories, LevelsActivity.class), R.id.textView3));
    }

    @Test
    public void categoryProgressCountsTheCompletedLevels() {
        MainActivity home = signUp();
        play(openQuiz(home), 7);
        home = home(h -> text(h, R.id.getlevel).equals("Level : 2"));
        click(home, "Category");
        ListView list = list(next(home, CategoryActivity.class));
        ProgressBar progress = list.getAdapter().getView(0, null, list).findViewById(R.id.progressBar2);
        // With level 1 of three Vocabulary levels passed, the bar's max is 3 and its progress 1.
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());
    }

    @Test
    public void levelsOpenTheFirstAndLockTheOthers() {
        MainActivity home = signUp();
        click(home, "Start Quiz");
        LevelsActivity levels = next(home, LevelsActivity.class);
        assertEquals("Vocabulary", text(levels, R.id.textView3));
        ListView list = list(levels);
        assertEquals(3, list.getAdapter().getCount());
        // Level rows are plain TextViews: open levels are black and locked ones gray.
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Level 1", first.getText().toString());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(Color.GRAY, second.getCurrentTextColor());
        // Each button's intent is consumed before the next click, so next checks the buttons in
        // order while the levels screen stays usable.
        click(levels, "Completed Levels");
        next(levels, CompleteLevelsActivity.class);
        click(levels, "Categories");
        next(levels, CategoryActivity.class);
        click(levels, "Back");
        next(levels, MainActivity.class);
        // Clicking a locked row shows a toast and starts nothing.
        list.performItemClick(null, 1, 1);
        assertEquals("Please complete above levels to unlock", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(levels).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        QuizActivity quiz = next(levels, QuizActivity.class);
        // The levelid extra is what answer and answers use to look up the right choices.
        assertEquals("1", quiz.getIntent().getStringExtra("levelid"));
    }

    @Test
    public void playingALevelScoresEachAnswerAndEndsAfterTheTenth() {
        QuizActivity quiz = openQuiz(signUp());
        assertEquals("A word that means happy", text(quiz, R.id.questionLabel));
        assertTrue(quiz.findViewById(R.id.choice1).isEnabled());
        ImageView picture = quiz.findViewById(R.id.mainbgimg);
        await(() -> picture.getDrawable() != null);
        answer(quiz, true);
        // One right answer: 0 + 10 = 10.
        assertEquals("2/10", text(quiz, R.id.questionnolabel));
        assertEquals("10", text(quiz, R.id.scoreLabel));
        assertEquals("1", text(quiz, R.id.rightlabel));
        answer(quiz, false);
        assertEquals("3/10", text(quiz, R.id.questionnolabel));
        // A wrong answer next: 10 − 5 = 5.
        assertEquals("5", text(quiz, R.id.scoreLabel));
        assertEquals("1", text(quiz, R.id.wronglabel));
        CompletedActivity result = play(quiz, 5);
        // play answers the remaining eight with five right, giving 1 + 5 = 6 right and 1 + 3 = 4
        // wrong in total. The score extra is then 6 × 10 − 4 × 5 = 40.
        assertEquals(6 * 10 - 4 * 5, result.getIntent().getIntExtra("score", -1));
        assertEquals(6, result.getIntent().getIntExtra("correct", -1));
        assertEquals(4, result.getIntent().getIntExtra("wrong", -1));
        // The quiz screen's Levels button still answers clicks after the level ended.
        click(quiz, "Levels");
        next(quiz, LevelsActivity.class);
    }

    @Test
    public void aKeyShowsTheAnswerAndIsSpent() {
        QuizActivity quiz = openQuiz(signUp());
        click(quiz, "Use Key");
        dialog("Answer is: Glad", "Dismiss");
        // Using a key lowers the count from 3 to 2, both on screen and in the stored fkeys. The
        // home poll then waits for the server to report the same.
        assertEquals("2", text(quiz, R.id.keylabel));
        assertEquals("2", quiz.getSharedPreferences("userdetails", Context.MODE_PRIVATE).getString("fkeys", null));
        home(h -> text(h, R.id.getkeys).equals("2"));
    }

    @Test
    public void aKeyIsKeptWhileNoQuestionIsShown() {
        MainActivity home = signUp();
        click(home, "Start Quiz");
        LevelsActivity levels = next(home, LevelsActivity.class);
        list(levels).performItemClick(null, 0, 0);
        // The screen opens offline, so its question request fails and the counter stays empty.
        QuizActivity quiz = offline(() -> next(levels, QuizActivity.class));
        assertEquals("", text(quiz, R.id.questionnolabel));
        click(quiz, "Use Key");
        // With no question shown, Use Key opens no dialog and spends nothing, leaving 3 keys.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("3", text(quiz, R.id.keylabel));
    }

    @Test
    public void noKeysLeftShowsSorry() {
        QuizActivity quiz = openQuiz(signUp());
        // Each of the three keys is spent on one click, and its answer dialog is dismissed.
        for (int i = 0; i < 3; i++) {
            click(quiz, "Use Key");
            click(dialog().getWindow().getDecorView(), "Dismiss");
        }
        click(quiz, "Use Key");
        dialog("Sorry!, You don't have enough keys");
        assertEquals("0", text(quiz, R.id.keylabel));
    }

    @Test
    public void sevenRightCompletesTheLevelAndOpensTheNext() {
        CompletedActivity result = play(openQuiz(signUp()), 7);
        assertEquals("Congratulations!", text(result, R.id.resulttype));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pass).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.fail).getVisibility());
        // Seven right and three wrong give 70 − 15 = 55, and the level rises to 2.
        home(h -> text(h, R.id.getlevel).equals("Level : 2") && text(h, R.id.getscore).equals("55"));
        click(result, "Play Next Level");
        LevelsActivity levels = next(result, LevelsActivity.class);
        // The first row on the levels screen is now Level 2.
        assertEquals("Level 2", list(levels).getAdapter().getItem(0));
    }

    @Test
    public void aResultThatCannotBeSavedSaysSo() {
        QuizActivity quiz = openQuiz(signUp());
        answerAll(quiz, 7);
        // The answers are given online and only the result screen opens offline, so only saving
        // the result fails. The wait ends once the button reads Play Again.
        CompletedActivity result = offline(() -> {
            CompletedActivity shown = next(quiz, CompletedActivity.class);
            await(() -> text(shown, R.id.nextlevel).equals("Play Again"));
            return shown;
        });
        assertEquals("Could not save your result. Please Try Again", text(result, R.id.explanation));
    }

    @Test
    public void sixRightOnlyAddsTheScore() {
        CompletedActivity result = play(openQuiz(signUp()), 6);
        assertEquals("Sorry!", text(result, R.id.resulttype));
        assertEquals(View.GONE, result.findViewById(R.id.pass).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.fail).getVisibility());
        // Six right and four wrong give 60 − 20 = 40, below the pass mark, so the level stays 1.
        home(h -> text(h, R.id.getscore).equals("40") && text(h, R.id.getlevel).equals("Level : 1"));
        click(result, "Home");
        next(result, MainActivity.class);
    }

    @Test
    public void noLevelLeftShowsComingSoon() {
        MainActivity home = signUp();
        click(home, "Category");
        CategoryActivity categories = next(home, CategoryActivity.class);
        // Row 1 selects Word Quiz, whose two levels are each played perfectly in the loop below.
        list(categories).performItemClick(null, 1, 1);
        LevelsActivity levels = next(categories, LevelsActivity.class);
        for (int level = 0; level < 2; level++) {
            list(levels).performItemClick(null, 0, 0);
            QuizActivity quiz = next(levels, QuizActivity.class);
            // In this category the picture view is hidden.
            assertEquals(View.GONE, quiz.findViewById(R.id.mainbgimg).getVisibility());
            await(() -> text(quiz, R.id.questionnolabel).equals("1/10"));
            CompletedActivity result = play(quiz, 10);
            click(result, "Play Next Level");
            levels = next(result, LevelsActivity.class);
        }
        LevelsActivity last = levels;
        // After both levels are passed the list has nothing left, and the nolevel text shows once
        // loading ends.
        await(() -> last.findViewById(R.id.nolevel).getVisibility() == View.VISIBLE);
        assertEquals("New Levels Coming Soon", text(last, R.id.nolevel));
    }

    @Test
    public void completedLevelsListTheDoneLevels() {
        MainActivity home = signUp();
        CompleteLevelsActivity none = completedLevels(home);
        // A new user has no completed levels, so only the nolevel message shows.
        await(() -> none.findViewById(R.id.nolevel).getVisibility() == View.VISIBLE);
        assertEquals("No Completed Levels", text(none, R.id.nolevel));
        play(openQuiz(home), 10);
        // After a perfect level 1, the completed list holds one row reading Level 1, Completed.
        ListView list = list(completedLevels(home));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Level 1", text(row, R.id.textView1));
        assertEquals("Completed", text(row, R.id.textView2));
    }

    @Test
    public void reviewMovesThroughTheTenAnswers() {
        MainActivity home = signUp();
        play(openQuiz(home), 10);
        CompleteLevelsActivity completed = completedLevels(home);
        list(completed).performItemClick(null, 0, 0);
        CompletedQuizActivity review = next(completed, CompletedQuizActivity.class);
        List<String> answers = answers("1");
        await(() -> text(review, R.id.qanswer).equals(answers.get(0)));
        View previous = review.findViewById(R.id.goprevious);
        View following = review.findViewById(R.id.gonext);
        // On the first question Previous is hidden. Each Next advances the counter and shows the
        // matching answer from the data file.
        assertEquals(View.GONE, previous.getVisibility());
        for (int i = 1; i < 10; i++) {
            assertEquals(View.VISIBLE, following.getVisibility());
            click(review, "Next");
            assertEquals((i + 1) + "/10", text(review, R.id.questionnolabel));
            assertEquals(answers.get(i), text(review, R.id.qanswer));
        }
        // Next is hidden on the tenth question. One Previous goes back to "9/10" and shows both
        // buttons again.
        assertEquals(View.GONE, following.getVisibility());
        click(review, "Previous");
        assertEquals("9/10", text(review, R.id.questionnolabel));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, following.getVisibility());
        click(review, "Back");
        next(review, CompleteLevelsActivity.class);
    }

    /**
     * Reaches the completed-levels screen through Start Quiz and the levels screen's button,
     * consuming both intents.
     */
    static CompleteLevelsActivity completedLevels(MainActivity home) {
        click(home, "Start Quiz");
        LevelsActivity levels = next(home, LevelsActivity.class);
        click(levels, "Completed Levels");
        return next(levels, CompleteLevelsActivity.class);
    }
}
