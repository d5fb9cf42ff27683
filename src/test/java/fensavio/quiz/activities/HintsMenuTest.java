/*
 * Robolectric tests open GameWrapperActivity on level 1, tap the hints button of one logo's page,
 * click one row of the hints dialog and check both the page and the stored counters. Each test
 * starts with an empty LevelManager singleton and a perfect streak of 2 in the global
 * LevelPreferences. open finds the logo's page by its fragment argument, openMenu finds the dialog
 * by its header view, and assertPaid checks the bookkeeping shared by every paid hint.
 * restartProcess between steps means that only what the hint wrote to preferences can carry into
 * the next game.
 */
package fensavio.quiz.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kazan.logo.quiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fensavio.quiz.AchievementType;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.SharedPrefsStore;
import fensavio.quiz.StatKey;
import fensavio.quiz.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hints menu of GameFragment, opened with the hints button of a logo on the shipped board of
 * level 1 (RED CIRCLE 0, BLUE SQUARE 1, HEART 4, PURPLE PENTAGON 7; 75 or 100 points each).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsMenuTest {
    /**
     * Every store the tests read (global, per-logo and per-level LevelPreferences, and
     * SharedPrefsStore) is built on this one application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // The board is cleared before the streak is written, so the game loads a board that holds
        // this streak; assertPaid expects it to fall from 2 to 0.
        restartProcess();
        // a running perfect streak, so its reset shows
        PreferenceUtils.putInt(new LevelPreferences(context), StatKey.CURRENT_PERFECT_COUNT, 2);
    }

    /** The board singleton outlives an activity; cleared, the next game loads it again from storage. */
    private static void restartProcess() {
        LevelManager.getInstance().clearAll();
    }

    /** Opens the game as the level grid's logo tap does and returns the page of that logo. */
    private View open(int company) {
        // company is the logo's index in level 1's question list (logo() reads the same index) and
        // also the "company" argument that identifies its page below.
        Intent intent = new Intent(context, GameWrapperActivity.class).putExtra("level", 1).putExtra("company", company);
        GameWrapperActivity activity = Robolectric.buildActivity(GameWrapperActivity.class, intent).setup().get();
        // Runs posted main-looper work so the pager has created and attached its fragments before
        // they are searched.
        idle();
        // The pager can hold neighbouring pages too, so the page is matched by argument rather
        // than taken as the first fragment.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("company") == company) return page.getView();
        }
        // Fails with the logo number instead of handing back a null view that would fail later
        // with a less clear error.
        throw new AssertionError("no page for logo " + company);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog menu() {
        // Closed dialogs stay in this list, so it is walked newest first and a dialog counts only
        // if it is still showing and has the hints header; null means no hints menu is open.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.hints__hintsHeaderText) != null) return dialog;
        }
        return null;
    }

    private static Dialog openMenu(View page) {
        // The dialog is shown through the main looper, so the looper is idled before the search.
        page.findViewById(R.id.gameActivity__hintsButton).performClick();
        idle();
        Dialog menu = menu();
        assertTrue("hints menu shown", menu != null);
        return menu;
    }

    private static void useHint(View page, int row) {
        // performClick returns true only when the row had a click listener, so this also asserts
        // that the hint was available.
        assertTrue(openMenu(page).findViewById(row).performClick());
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Buttons (answer slots or pool letters) shown in the page's layout, with their texts. */
    private static List<Button> buttons(View page, int layout) {
        // Only visible buttons with text are kept, so empty answer slots and used or removed pool
        // letters are skipped; the layout must hold rows that are ViewGroups, otherwise the cast
        // throws.
        List<Button> found = new ArrayList<>();
        ViewGroup rows = (ViewGroup) page.findViewById(layout);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View view = row.getChildAt(c);
                if (view instanceof Button && view.getVisibility() == View.VISIBLE
                        && ((Button) view).getText().length() > 0) found.add((Button) view);
            }
        }
        return found;
    }

    private static String letters(List<Button> buttons) {
        List<String> letters = new ArrayList<>();
        for (Button button : buttons) letters.add(button.getText().toString());
        // Sorting makes the result independent of board order, so a pool can be compared as a set
        // of letters such as "CCDEEILRR".
        Collections.sort(letters);
        return String.join("", letters);
    }

    private static Question logo(int company) {
        return LevelManager.getInstance().findLevel(1).getQuestions().get(company);
    }

    /** The bookkeeping every paid hint does, for the first hint used on the logo. */
    private void assertPaid(View page, int company, int hintPointsLeft, int logoPointsLeft,
                            StatKey hintKey, AchievementType achievement) {
        Question question = logo(company);
        LevelPreferences global = new LevelPreferences(context);
        LevelPreferences logoStore = new LevelPreferences(question, context);
        // Starting from 50, the values the tests pass here give each hint's cost: random letter
        // and category 1 (49), selected letter 2 (48), remove extra letters 3 (47), selected word
        // 5 (45), solve 9 (41).
        assertEquals(hintPointsLeft, PreferenceUtils.getInt(global, StatKey.HINT_POINTS, 50));
        // The streak of 2 written in setup must be reset by the hint.
        assertEquals(0, PreferenceUtils.getInt(global, StatKey.CURRENT_PERFECT_COUNT, -1));
        assertTrue(question.isLocked());
        assertEquals(1, PreferenceUtils.getInt(logoStore, StatKey.HINTS_USED));
        // Hint use is also flagged on the store of the logo's level, not only on the logo's own
        // store.
        assertTrue(PreferenceUtils.getBoolean(new LevelPreferences(question.getLevel(), context), StatKey.USED_HINTS_IN_LEVEL, false));
        assertEquals(logoPointsLeft, PreferenceUtils.getInt(logoStore, StatKey.POINTS_TO_GET, -1));
        // The points button must show the same reduced value, e.g. 75 less 3 is 72 after a random
        // letter.
        assertEquals("" + logoPointsLeft, text(page, R.id.gameActivity__pointsButton));
        assertEquals(1, PreferenceUtils.getInt(global, hintKey));
        // Each hint type has an achievement counter in SharedPrefsStore; one use makes it 1.
        assertEquals(1, PreferenceUtils.getInt(new SharedPrefsStore(context), achievement, 0));
    }

    @Test
    public void randomLetterRevealsAndLocksOneLetterOfTheAnswer() {
        View page = open(0);
        Dialog menu = openMenu(page);
        // The spaces make sure 50 is the whole hint-point count and not part of a longer number.
        assertTrue(text(menu, R.id.hints__hintsHeaderText).contains(" 50 "));
        // With 50 points every hint is affordable, so all six rows must be shown and clickable.
        for (int row : new int[]{R.id.hints__randomLetterLayout, R.id.hints__categoryLayout, R.id.hints__selectedLetterLayout,
                R.id.hints__removeExtraLettersLayout, R.id.hints__selectedWordLayout, R.id.hints__solveLayout}) {
            assertTrue(menu.findViewById(row).isShown() && menu.findViewById(row).hasOnClickListeners());
        }
        menu.findViewById(R.id.hints__randomLetterLayout).performClick();
        idle();

        List<Button> shown = buttons(page, R.id.gameActivity__quizButtonsLayout);
        assertEquals(1, shown.size());
        // An alpha of 0.4 marks the revealed slot as locked.
        assertEquals(0.4f, shown.get(0).getAlpha(), 0.01f);
        String locked = PreferenceUtils.getString(new LevelPreferences(logo(0), context), StatKey.LOCKED_LETTERS, "");
        String letter = shown.get(0).getText().toString();
        // LOCKED_LETTERS keeps one character per answer letter, with '#' where nothing is
        // revealed, so removing the '#' characters leaves only the revealed letter.
        assertEquals(letter, locked.replace("#", ""));
        // The letter's position in that string must match the answer without its space; for
        // example "##D######" puts index 2 on 'D' of "REDCIRCLE".
        assertEquals("REDCIRCLE".charAt(locked.indexOf(letter)), letter.charAt(0));
        assertPaid(page, 0, 49, 72, StatKey.RANDOM_LETTER_USED, AchievementType.USE_RANDOM_LETTER_HINT_50_TIMES);
    }

    @Test
    public void categoryShowsTheCategoryNameAndKeepsItShown() {
        View page = open(4);
        useHint(page, R.id.hints__categoryLayout);
        // After the hint the hints menu is found showing again, now with the category revealed.
        Dialog reopened = menu();
        assertTrue(reopened.findViewById(R.id.hints__categoryRevealedText).isShown());
        assertEquals("Fashion & beauty", text(reopened, R.id.hints__categoryRevealedText));
        assertFalse(reopened.findViewById(R.id.hints__categoryText).isShown());
        // HEART is one word: no selected-word hint
        assertFalse(reopened.findViewById(R.id.hints__selectedWordLayout).isShown());
        assertPaid(page, 4, 49, 72, StatKey.CATEGORY_USED, AchievementType.USE_CATEGORY_HINT_50_TIMES);

        reopened.cancel();
        // A restart and a new game show that the category is read back from storage and that
        // reopening the menu does not charge again (still 49).
        restartProcess();
        Dialog later = openMenu(open(4));
        assertEquals("Fashion & beauty", text(later, R.id.hints__categoryRevealedText));
        assertTrue(later.findViewById(R.id.hints__categoryRevealedText).isShown());
        assertEquals(49, PreferenceUtils.getInt(new LevelPreferences(context), StatKey.HINT_POINTS, 50));
    }

    @Test
    public void selectedLetterRevealsThePickedSlotAfterAReopen() {
        View page = open(0);
        useHint(page, R.id.hints__selectedLetterLayout);
        // After the selected-letter hint the page waits for a slot to be picked: the hints button
        // gives way to the hints text and the letter pool is emptied.
        assertFalse(page.findViewById(R.id.gameActivity__hintsButton).isShown());
        assertTrue(page.findViewById(R.id.gameActivity__hintsText).isShown());
        assertEquals("", letters(buttons(page, R.id.gameActivity__guessingButtonsLayout)));
        assertPaid(page, 0, 48, 68, StatKey.SELECTED_LETTER_USED, AchievementType.USE_SELECTED_LETTER_HINT_50_TIMES);

        restartProcess();
        View again = open(0);
        List<Button> slots = buttons(again, R.id.gameActivity__quizButtonsLayout);
        // Nine '?' slots, one for each letter of RED CIRCLE, after the restart.
        assertEquals("?????????", letters(slots));
        slots.get(0).performClick();
        idle();
        // Tapping slot 0 reveals and locks its letter 'R' at the same 0.4 alpha.
        assertEquals("R", slots.get(0).getText().toString());
        assertEquals(0.4f, slots.get(0).getAlpha(), 0.01f);
        assertEquals("R", letters(buttons(again, R.id.gameActivity__quizButtonsLayout)));
        assertTrue(again.findViewById(R.id.gameActivity__hintsButton).isShown());
        assertFalse(again.findViewById(R.id.gameActivity__hintsText).isShown());
        // The pool comes back with its 14 letters less the revealed one, 13.
        assertEquals(13, buttons(again, R.id.gameActivity__guessingButtonsLayout).size());
        assertEquals(48, PreferenceUtils.getInt(new LevelPreferences(context), StatKey.HINT_POINTS, 50));
    }

    @Test
    public void removeExtraLettersLeavesOnlyTheAnswersLettersOnce() {
        View page = open(0);
        assertEquals(14, buttons(page, R.id.gameActivity__guessingButtonsLayout).size());
        useHint(page, R.id.hints__removeExtraLettersLayout);
        // From 14 pool letters only the 9 of REDCIRCLE are left, each as often as it occurs in the
        // answer.
        assertEquals("CCDEEILRR", letters(buttons(page, R.id.gameActivity__guessingButtonsLayout)));
        assertPaid(page, 0, 47, 68, StatKey.HIDE_EXTRA_LETTERS_USED, AchievementType.USE_HIDE_EXTRA_LETTERS_HINT_50_TIMES);
        // Once used, the remove-extra-letters row is hidden from the menu.
        assertFalse(openMenu(page).findViewById(R.id.hints__removeExtraLettersLayout).isShown());
    }

    @Test
    public void selectedWordRevealsThePickedWord() {
        View page = open(1);
        useHint(page, R.id.hints__selectedWordLayout);
        assertPaid(page, 1, 45, 60, StatKey.SELECTED_WORD_USED, AchievementType.USE_SELECTED_WORD_HINT_50_TIMES);

        // No restart here, so the new game uses the board singleton as the hint left it.
        View again = open(1);
        List<Button> slots = buttons(again, R.id.gameActivity__quizButtonsLayout);
        // BLUE SQUARE has 4 + 6 = 10 slots; slot 9 is in the second word.
        assertEquals(10, slots.size());
        slots.get(9).performClick();
        idle();
        assertEquals("AEQRSU", letters(buttons(again, R.id.gameActivity__quizButtonsLayout)));
        // The picked word is stored at its positions after four '#' characters for BLUE.
        assertEquals("####SQUARE", PreferenceUtils.getString(new LevelPreferences(logo(1), context), StatKey.LOCKED_LETTERS, ""));
        assertTrue(again.findViewById(R.id.gameActivity__hintsButton).isShown());
    }

    @Test
    public void solveCompletesTheLogoWithoutTheHintReward() {
        View page = open(0);
        useHint(page, R.id.hints__solveLayout);
        assertTrue(logo(0).isSolved());
        assertTrue(page.findViewById(R.id.gameActivity__CompletedLayout).isShown());
        // The solved page shows the full answer with its space and hides the letter buttons.
        assertEquals("RED CIRCLE", text(page, R.id.gameActivity_logoText));
        assertFalse(page.findViewById(R.id.gameActivity__allButtonsLayout).isShown());
        // The player's points grow by the 45 that the logo was still worth after the 9-point solve
        // hint.
        assertEquals(45, PreferenceUtils.getInt(new LevelPreferences(context), StatKey.POINTS));
        assertPaid(page, 0, 41, 45, StatKey.SOLVED_USED, AchievementType.USE_SOLVE_HINT_50_TIMES);
    }

    @Test
    public void hintThePointsCannotCoverIsDisabledAndSpendsNothing() {
        // 5 points cover the selected-word hint (cost 5) but not solve (cost 9).
        PreferenceUtils.putInt(new LevelPreferences(context), StatKey.HINT_POINTS, 5);
        View page = open(7);
        Dialog menu = openMenu(page);
        assertTrue(text(menu, R.id.hints__hintsHeaderText).contains(" 5 "));
        // PURPLE PENTAGON's 14 letters fill the pool: nothing extra to remove
        assertFalse(menu.findViewById(R.id.hints__removeExtraLettersLayout).isShown());
        assertTrue(menu.findViewById(R.id.hints__selectedWordLayout).hasOnClickListeners());
        View solve = menu.findViewById(R.id.hints__solveLayout);
        // An unaffordable row gets no listener and its cost text turns opaque red.
        assertFalse(solve.hasOnClickListeners());
        assertEquals(0xFFFF0000, ((TextView) menu.findViewById(R.id.hints__solveCostText)).getCurrentTextColor());

        // The click only proves that nothing happens: the menu stays open and no point, lock or
        // hint counter changes.
        solve.performClick();
        idle();
        assertTrue(menu.isShowing());
        assertFalse(logo(7).isSolved() || logo(7).isLocked());
        assertEquals(5, PreferenceUtils.getInt(new LevelPreferences(context), StatKey.HINT_POINTS, 50));
        assertEquals(0, PreferenceUtils.getInt(new LevelPreferences(logo(7), context), StatKey.HINTS_USED));
        // The default 100 is returned only if nothing was written, so the logo keeps its full
        // value.
        assertEquals(100, PreferenceUtils.getInt(new LevelPreferences(logo(7), context), StatKey.POINTS_TO_GET, 100));
    }
}
