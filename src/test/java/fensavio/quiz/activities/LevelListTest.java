/*
 * Robolectric tests of ChooseLevelActivity: one row per level, how open and locked rows look, how
 * many solved logos each level needs, and what the header arrow and bulb do. AsyncTasks run at
 * once on the calling thread, so images are ready without extra steps. Logos are marked solved on
 * the LevelManager singleton, or played through the grid and game, and the list is left and
 * resumed so its rows show the new counts. The list controller is kept in a field because row, tap
 * and play use it after openList.
 */
package fensavio.quiz.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kazan.logo.quiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

import fensavio.quiz.LevelManager;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level list, opened from the main screen's play button, and the unlock rule it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelListTest {
    private ActivityController<ChooseLevelActivity> list;

    @Before
    public void freshBoard() {
        // The board is a process-wide singleton: the first screen loads it again from storage.
        LevelManager.getInstance().clearAll();
        // Each AsyncTask runs inline, so every load is done when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private ChooseLevelActivity openList(MainActivity main) {
        main.findViewById(R.id.mainActivity__playButton).performClick();
        list = Robolectric.buildActivity(ChooseLevelActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return list.get();
    }

    /** The list scrolled, as a finger would, to show the row. */
    private View row(int position) {
        ListView rows = list.get().findViewById(R.id.chooseLevelList);
        // A row outside the visible range is brought into view first, and the looper clock is
        // advanced so that the posted layout work runs before the child is read.
        if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) {
            rows.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The child index is counted from the first visible row.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** A finger on the row: an open row takes the tap itself, a locked one leaves it to the list. */
    private Intent tap(int position) {
        View row = row(position);
        // A locked row has no click listener of its own, so the tap goes to the list's item click;
        // either way null means nothing was started.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            ((ListView) list.get().findViewById(R.id.chooseLevelList)).performItemClick(row, position, 0);
        }
        return shadowOf(list.get()).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null for a view that is not visible, so assertNull checks that it is hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void assertCircle(int drawable, int position) {
        View circle = row(position).findViewById(R.id.chooseLevel_circleLayout);
        Bitmap shown = ((BitmapDrawable) circle.getBackground()).getBitmap();
        assertEquals(center(BitmapFactory.decodeResource(list.get().getResources(), drawable)), center(shown));
    }

    private void assertOpen(int position, String solvedOfTotal) {
        // An open row shows "solved/total", hides the locked text and shows its progress bar.
        assertEquals(solvedOfTotal, text(row(position), R.id.chooseLevel__levelCircle));
        assertNull(text(row(position), R.id.chooseLevel__lockedText));
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.chooseLevel__progressBar).getVisibility());
    }

    private void assertLocked(int position, int moreLogos) {
        String locked = text(row(position), R.id.chooseLevel__lockedText);
        // The locked text holds the number of logos still needed, with a space on each side.
        assertTrue(locked, locked.contains(" " + moreLogos + " "));
        assertFalse(row(position).isClickable());
        assertEquals(View.GONE, row(position).findViewById(R.id.chooseLevel__progressBar).getVisibility());
        assertCircle(R.drawable.level_button_locked_circle, position);
    }

    /** Marks logos solved the way GameFragment.completeCompany does: solved, then the next level unlocked. */
    private static void solve(int level, int count) {
        LevelManager manager = LevelManager.getInstance();
        for (Question question : manager.findLevel(level).getQuestions()) {
            // Only unsolved logos are counted, so later calls go on from where earlier ones
            // stopped; a count larger than what is left is partly ignored.
            if (count > 0 && !question.isSolved()) {
                question.setSolved(true);
                manager.unlockNextLevel();
                count--;
            }
        }
    }

    /** The player leaves the list and comes back to it. */
    private void comeBack() {
        // A full pause-to-resume cycle, so whatever the list rebuilds when it comes back is
        // rebuilt.
        list.pause().stop().restart().start().resume();
        idle();
    }

    /** From the list: the level's grid, its logo in the game, the right answer, back, and the grid's arrow. */
    private void play(int row, int logo, String answer) {
        Intent toGrid = tap(row);
        list.pause().stop();
        ActivityController<LevelActivity> grid = Robolectric.buildActivity(LevelActivity.class, toGrid).setup();
        idle();
        GridView cells = grid.get().findViewById(R.id.companieslayout);
        // The logo's cell is taken by its child index, so the logo must be among the first cells
        // shown.
        cells.performItemClick(cells.getChildAt(logo), logo, 0);
        Intent toGame = shadowOf(grid.get()).getNextStartedActivity();
        grid.pause().stop();
        ActivityController<GameWrapperActivity> game = Robolectric.buildActivity(GameWrapperActivity.class, toGame).setup();
        idle();
        GamePlayTest.type(GamePlayTest.page(game.get()), answer);
        // Back sets the game's result, which is then delivered to the grid between its start and
        // resume.
        game.get().onBackPressed();
        game.pause();
        grid.restart().start();
        shadowOf(grid.get()).receiveResult(toGame, shadowOf(game.get()).getResultCode(), null);
        grid.resume();
        game.stop().destroy();
        idle();
        // The arrow must finish the grid, after which the list comes back to the front.
        grid.get().findViewById(R.id.globalHeader__arrow).performClick();
        assertTrue(grid.get().isFinishing());
        grid.pause();
        list.restart().start().resume();
        grid.stop().destroy();
        idle();
    }


    @Test
    public void playOpensTheListOfEveryLevelUnderTheHeader() {
        ChooseLevelActivity screen = openList(startMain());

        assertEquals(screen.getString(com.facebook.R.id.com_facebook_device_auth_instructions), text(screen.getWindow().getDecorView(), R.id.globalHeader__title));
        // The header shows the starting 50 hint points after a line break.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.globalHeader_hintsText).endsWith("\n50"));
        assertNotNull(((ImageView) screen.findViewById(R.id.globalHeader_bulb)).getDrawable());

        String level = screen.getString(com.facebook.R.id.com_facebook_fragment_container) + " ";
        assertEquals(6, ((ListView) screen.findViewById(R.id.chooseLevelList)).getAdapter().getCount());
        assertEquals(level + "1", text(row(0), R.id.chooseLevel__levelText));
        // Level 1 is open from the start with none of its 40 logos solved and no points text.
        assertOpen(0, "0/40");
        assertCircle(R.drawable.level_button_red_circle, 0);
        assertNull(text(row(0), R.id.chooseLevel__pointsText));
        assertEquals(ScreenHelpers.getLevelName(screen, -1), text(row(1), R.id.chooseLevel__levelText));
        assertOpen(1, "0/5");
        assertCircle(R.drawable.logger2_special_level, 1);
        assertEquals(level + "2", text(row(2), R.id.chooseLevel__levelText));
        // With nothing solved, the locked rows need 5, 30, 55 and 80 more logos, 25 more for each
        // further level.
        assertLocked(2, 5);
        assertEquals(level + "3", text(row(3), R.id.chooseLevel__levelText));
        assertLocked(3, 30);
        assertLocked(4, 55);
        assertEquals(level + "5", text(row(5), R.id.chooseLevel__levelText));
        assertLocked(5, 80);

        // A locked row starts nothing.
        assertNull(tap(5));
    }

    @Test
    public void levelsOpenAsLogosAreSolvedAndTheListShowsIt() {
        openList(startMain());
        // Four logos marked plus HEART played make 5 in level 1.
        solve(1, 4);
        play(0, 4, "HEART");

        assertOpen(0, "5/40");
        // HEART was solved without hints, so it added 75 points.
        assertTrue(text(row(0), R.id.chooseLevel__pointsText).endsWith(" 75"));
        // 5 solved opens level 2 and leaves 30 - 5 = 25 for level 3.
        assertOpen(2, "0/40");
        assertCircle(R.drawable.level_button_red_circle, 2);
        assertLocked(3, 25);

        solve(1, 24);
        comeBack();
        assertOpen(0, "29/40");
        assertCircle(R.drawable.level_button_yellow_circle, 0);
        // 4 + 1 + 24 = 29 solved, one short of level 3.
        assertLocked(3, 1);
        assertNull(tap(3));

        play(2, 0, "BLUE CIRCLE");   // the 30th solved logo
        assertOpen(3, "0/40");
        // The opened row starts level 3's grid.
        assertEquals(3, tap(3).getIntExtra("level", 0));
        solve(1, 1);
        comeBack();
        assertCircle(R.drawable.level_button_green_circle, 0);   // 30 solved in it

        solve(-1, 5);
        // 30 in level 1, 5 in the special level, 40 in level 2 and 4 in level 3 make 79: enough
        // for level 4 (55), one short of level 5 (80).
        solve(2, 39);
        solve(3, 4);
        comeBack();
        assertOpen(4, "0/40");
        assertLocked(5, 1);
        play(3, 4, "ORANGE DIAMOND");   // the 80th
        assertOpen(5, "0/40");
        assertEquals(5, tap(5).getIntExtra("level", 0));
    }

    @Test
    public void aSpecialLevelCostsTenLogosLessThanARegularOne() {
        MainActivity main = startMain();
        List<Level> board = LevelManager.getInstance().getLevels();
        board.add(3, board.remove(1));
        openList(main);

        assertOpen(1, "0/40");
        // Behind two regular levels a regular level costs 25; behind three a special one costs 40, not 50.
        assertLocked(2, 25);
        assertLocked(3, 40);
    }

    @Test
    public void headerArrowClosesTheListAndTheBulbOpensFreeHints() {
        ChooseLevelActivity screen = openList(startMain());

        // The bulb in the header opens the free-hints dialog, found by its header view.
        screen.findViewById(R.id.globalHeader_bulbLayout).performClick();
        idle();
        boolean hintsShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            hintsShown |= dialog.isShowing() && dialog.findViewById(R.id.giveHints__header) != null;
        }
        assertTrue(hintsShown);

        screen.findViewById(R.id.globalHeader__arrow).performClick();
        assertTrue(screen.isFinishing());
    }
}
