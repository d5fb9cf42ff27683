/*
 * Robolectric tests go from MainActivity through ChooseLevelActivity to LevelActivity's logo grid
 * and into GameWrapperActivity, moving each activity through its lifecycle by hand with
 * ActivityControllers. AsyncTask work is caught in a queue instead of running, so a test can see
 * the loading image first and then run the loads with runBackground. Logos are marked solved on
 * the shared LevelManager before the list is opened. play and returnFrom imitate a
 * startActivityForResult round trip: the grid is stopped while the game runs, then restarted,
 * given the game's result and resumed.
 */
package fensavio.quiz.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fensavio.quiz.LevelManager;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;
import fensavio.quiz.ui.BitmapLoadTask;
import fensavio.quiz.ui.OwnedBitmapDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A level's grid of logos, opened from the level list, and the game it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelGridTest {
    /** AsyncTask work waits here until the test lets the background run. */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Set by openGrid, so openGrid must run before play or returnFrom.
     */
    private ActivityController<LevelActivity> grid;

    @Before
    public void freshBoard() {
        // The board is a process-wide singleton: the first screen loads it again from storage.
        LevelManager.getInstance().clearAll();
        // Each task's work is added to the queue instead of being executed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runBackground() {
        // A load can queue more work, so the loop runs until the queue is empty and idles after
        // each task so that results posted to the main looper reach the views before the next task
        // runs.
        while (!background.isEmpty()) {
            background.remove(0).run();
            idle();
        }
    }

    /** Main screen, play, then a tap on the level's row once the given logos are solved. */
    private Intent tapLevel(int row, String... solved) {
        // MainActivity is created first so the board is loaded from storage before logos are
        // marked on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Marked the way GameFragment.completeCompany does: solved, then the next level unlocked.
        LevelManager manager = LevelManager.getInstance();
        for (Level level : manager.getLevels()) {
            for (Question question : level.getQuestions()) {
                // Question ids are the answers, e.g. "RED CIRCLE", so solved is matched against
                // them.
                if (Arrays.asList(solved).contains(question.getId())) {
                    question.setSolved(true);
                    manager.unlockNextLevel();
                }
            }
        }
        main.findViewById(R.id.mainActivity__playButton).performClick();
        ChooseLevelActivity list = Robolectric.buildActivity(ChooseLevelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((ListView) list.findViewById(R.id.chooseLevelList)).getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private GridView openGrid(Intent intent) {
        grid = Robolectric.buildActivity(LevelActivity.class, intent).setup();
        idle();
        return grid.get().findViewById(R.id.companieslayout);
    }

    /** The cell of the logo at that position, or null when it is off screen. */
    private static View cell(GridView cells, int position) {
        // getChildAt counts only the visible children, so the first visible position is
        // subtracted; e.g. with position 37 and first visible 32 the index is 5.
        return cells.getChildAt(position - cells.getFirstVisiblePosition());
    }

    private static ImageView logo(GridView cells, int position) {
        return cell(cells, position).findViewById(R.id.level__logoImage);
    }

    private static ImageView badge(GridView cells, int position) {
        return cell(cells, position).findViewById(R.id.level__overlayImage);
    }

    private int center(ImageView view) {
        // Comparing only the center pixel with that of a decoded resource tells which image is
        // shown; the drawable must be a BitmapDrawable or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int center(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(grid.get().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Taps the logo, plays its answer in the game and returns the game, still open. */
    private ActivityController<GameWrapperActivity> play(GridView cells, int position, String answer) {
        cells.performItemClick(cell(cells, position), position, 0);
        ShadowActivity.IntentForResult started = shadowOf(grid.get()).getNextStartedActivityForResult();
        // The grid must open the game for a result with this request code.
        assertEquals(10000, started.requestCode);
        // The grid is paused and stopped, as it would be under the game.
        grid.pause().stop();
        ActivityController<GameWrapperActivity> game = Robolectric.buildActivity(GameWrapperActivity.class, started.intent).setup();
        idle();
        ViewPager pager = game.get().findViewById(R.id.pager);
        // The pager must open on the tapped logo.
        assertEquals(position, pager.getCurrentItem());
        GamePlayTest.type(page(game, position), answer);
        assertEquals(answer, ((TextView) page(game, position).findViewById(R.id.gameActivity_logoText)).getText().toString());
        return game;
    }

    private static View page(ActivityController<GameWrapperActivity> game, int position) {
        for (Fragment page : game.get().getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("company") == position) {
                return page.getView();
            }
        }
        return null;
    }

    /** The game closes and the grid gets its result and comes back to the front. */
    private void returnFrom(ActivityController<GameWrapperActivity> game) {
        // Results are delivered after restart and start but before resume, then the game is
        // stopped and destroyed and the reloads it caused are run.
        game.pause();
        grid.restart().start();
        shadowOf(grid.get()).receiveResult(game.getIntent(), shadowOf(game.get()).getResultCode(), null);
        grid.resume();
        game.stop().destroy();
        idle();
        runBackground();
    }


    @Test
    public void anOpenLevelsTapShowsItsLogosLoadedInTheBackground() {
        Intent toGrid = tapLevel(0, "RED CIRCLE", "STAR");
        // Row 0 is level 1.
        assertEquals(1, toGrid.getIntExtra("level", 0));
        GridView cells = openGrid(toGrid);
        assertEquals(grid.get().getString(com.facebook.R.id.progress_horizontal) + " 1",
                ((TextView) grid.get().findViewById(R.id.globalHeader__title)).getText().toString());

        assertEquals(40, cells.getAdapter().getCount());
        for (int i = 0; i < cells.getChildCount(); i++) {
            OwnedBitmapDrawable loading = (OwnedBitmapDrawable) logo(cells, i).getDrawable();
            assertNotNull(loading.getTask());
            assertEquals(center(R.drawable.loading_icon), center(logo(cells, i)));
        }

        runBackground();
        assertEquals(center(R.drawable.logo_blue_square), center(logo(cells, 1)));
        assertEquals(1.0f, logo(cells, 1).getAlpha(), 0);
        assertEquals(View.GONE, badge(cells, 1).getVisibility());
        assertEquals(center(R.drawable.logo_red_circle), center(logo(cells, 0)));
        // Solved logos are drawn at 0.2 alpha with a visible badge; unsolved ones at full alpha
        // with the badge gone.
        assertEquals(0.2f, logo(cells, 0).getAlpha(), 0);
        assertEquals(View.VISIBLE, badge(cells, 0).getVisibility());
        assertNotNull(badge(cells, 0).getDrawable());
        // A solved logo with a score image shows that image.
        assertEquals(center(R.drawable.score_yellow_star), center(logo(cells, 3)));
        assertEquals(View.VISIBLE, badge(cells, 3).getVisibility());
    }

    @Test
    public void aLoadWhoseScreenIsGoneGivesUpQuietly() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view is attached to no screen, so the load must leave it without a drawable.
        new BitmapLoadTask(view, 45, null, null).execute(R.drawable.logo_red_circle);
        runBackground();
        assertNull(view.getDrawable());
    }

    @Test
    public void aLogosTapFarDownOpensTheGameThereAndComingBackShowsItSolvedOnScreen() {
        GridView cells = openGrid(tapLevel(0));
        // Scrolls so that logo 37 is on screen and loads the cells shown there.
        cells.setSelection(37);
        idle();
        runBackground();

        returnFrom(play(cells, 37, "BROWN STAR"));
        assertFalse(grid.get().isFinishing());
        cells = grid.get().findViewById(R.id.companieslayout);
        // The grid must come back still scrolled there, with logo 37 shown solved and its
        // neighbour unsolved.
        assertNotNull(cell(cells, 37));
        assertEquals(0.2f, logo(cells, 37).getAlpha(), 0);
        assertEquals(View.VISIBLE, badge(cells, 37).getVisibility());
        assertEquals(1.0f, logo(cells, 36).getAlpha(), 0);
    }

    @Test
    public void finishingTheLevelInTheGameClosesTheGridToo() {
        // Row 1 is the special level, shown by getLevelName(-1); with four of its logos solved,
        // T-SHAPE completes it.
        GridView cells = openGrid(tapLevel(1, "CRESCENT", "SEMI-CIRCLE", "BLACK CROSS", "BROWN OVAL"));
        assertEquals(grid.get().getString(com.facebook.R.id.progress_horizontal) + " " + ScreenHelpers.getLevelName(grid.get(), -1),
                ((TextView) grid.get().findViewById(R.id.globalHeader__title)).getText().toString());
        runBackground();

        ActivityController<GameWrapperActivity> game = play(cells, 4, "T-SHAPE");
        page(game, 4).findViewById(R.id.gameActivity__nextButton).performClick();
        idle();
        assertTrue(game.get().isFinishing());
        // The game ends with result code 1000, and once the grid receives it the grid finishes
        // too.
        assertEquals(1000, shadowOf(game.get()).getResultCode());

        returnFrom(game);
        assertTrue(grid.get().isFinishing());
    }
}
