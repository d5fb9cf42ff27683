/*
 * Tests the limit on spending a logo's points, the flat bonus for a special level, and how a
 * LetterBoard lays out answer slots and its letter pool, all under Robolectric. The first two
 * tests open a real game through the GamePlayTest helpers and read the stored stats. The rest
 * build a LetterBoard directly over the two LinearLayouts slots and pool, then read the tiles back
 * as short strings through rows, slot and poolLetters, and press pool buttons with tap. Each test
 * instance has its own slots, pool and told, and board() empties both layouts, so the readers see
 * only the newest board.
 */
package fensavio.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fensavio.quiz.activities.GamePlayTest;
import fensavio.quiz.activities.GameWrapperActivity;
import fensavio.quiz.hints.IndexTriple;
import fensavio.quiz.hints.SponsorCategory;
import fensavio.quiz.listener.LetterBoard;
import fensavio.quiz.listener.NavigationListener;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

import static com.kazan.logo.quiz.R.id.gameActivity__pointsButtonAnim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules that points and the letter board rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built from the context alone, these are the game-wide stats whose HINT_POINTS and POINTS the
     * bonus test reads.
     */
    private final LevelPreferences stats = new LevelPreferences(context);
    private final LinearLayout slots = new LinearLayout(context);
    private final LinearLayout pool = new LinearLayout(context);
    /**
     * Holds the navigation callbacks "right" and "wrong" in the order they arrive. JUnit makes a
     * new instance for each test, so it starts empty.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void freshBoard() {
        // Clears the LevelManager singleton so that levels load again from this test's storage.
        LevelManager.getInstance().clearAll();
    }

    @After
    public void closeAll() {
        // The games opened here through openFromGrid sit in GamePlayTest's static lists, so its
        // closeAll is the call that tears them down.
        GamePlayTest.closeAll();
    }

    @Test
    public void spendPointsStopsAtAQuarterOfTheFullPoints() {
        GameWrapperActivity game = GamePlayTest.openFromGrid(1, 0);
        Question redCircle = LevelManager.getInstance().findLevel(1).getQuestions().get(0);   // 75 points
        ViewGroup page = (ViewGroup) GamePlayTest.page(game);
        LevelPreferences logo = new LevelPreferences(redCircle, context);
        // Leaves 20 of the 75 points. Spending 10 would drop to 10, but the floor is a quarter of
        // 75, which is 18 after integer division, so only 2 are taken and "-2" is shown. The
        // second call takes nothing and stays at 18.
        PreferenceUtils.putInt(logo, StatKey.POINTS_TO_GET, 20);

        assertEquals(18, GamePlayTest.fragment(game).spendPoints(redCircle, 10, page));
        assertEquals("-2", GamePlayTest.text(page, gameActivity__pointsButtonAnim));
        assertEquals(18, GamePlayTest.fragment(game).spendPoints(redCircle, 10, page));
        assertEquals(18, PreferenceUtils.getInt(logo, StatKey.POINTS_TO_GET));
    }

    @Test
    public void aSpecialLevelPaysTheFlatLevelBonus() throws Exception {
        // Marks all of level -1 as solved except T-SHAPE, so typing it at position 4 completes the
        // special level.
        GamePlayTest.solvedBefore("LEVEL-1", "-T-SHAPE");
        GameWrapperActivity game = GamePlayTest.openFromGrid(-1, 4);
        GamePlayTest.type(GamePlayTest.page(game), "T-SHAPE");

        // a hard logo: reward 3, perfect +1 and the flat bonus 10; 120 points and 100 coins
        assertEquals(50 + 3 + 1 + 10, PreferenceUtils.getInt(stats, StatKey.HINT_POINTS));
        assertEquals(120 + 100, PreferenceUtils.getInt(stats, StatKey.POINTS));
        assertTrue(GamePlayTest.dialogTexts(game, "special-level").contains("multiply\n\n+10 parentPanel\n+100 middle"));
    }

    private LetterBoard board(String answer) {
        // Only the answer changes between boards. The other constructor arguments are fixed values
        // that the layout tests do not depend on.
        Question question = new Question(answer, new IndexTriple(100, 2, 3), 0, new Level(7), SponsorCategory.CARS);
        // Both layouts are reused across calls in one test, so the old tiles are removed before
        // LetterBoard fills them again.
        slots.removeAllViews();
        pool.removeAllViews();
        return new LetterBoard(new LevelPreferences(question, context), slots, pool, context, question, new NavigationListener() {
            public void onRightAnswer() { told.add("right"); }
            public void onWrongAnswer() { told.add("wrong"); }
        });
    }

    /**
     * Flattens two levels: every child of rows must be a row ViewGroup, because of the cast, and
     * its children are the tiles, taken in order.
     */
    private static List<View> tiles(ViewGroup rows) {
        List<View> tiles = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++)
                tiles.add(((ViewGroup) rows.getChildAt(r)).getChildAt(i));
        return tiles;
    }

    /** Rows split by "/": letters, "." for an empty slot, "_" for a space, "|" for a divider. */
    private String rows() {
        StringBuilder s = new StringBuilder();
        for (View tile : tiles(slots)) {
            // A '/' goes before the first tile of each row except the first row.
            if (tile.getParent() != slots.getChildAt(0) && ((ViewGroup) tile.getParent()).getChildAt(0) == tile) s.append('/');
            // A tile that is not a Button counts as a divider, and a Button with transparent text
            // counts as a space slot.
            if (!(tile instanceof Button)) s.append('|');
            else if (((Button) tile).getCurrentTextColor() == Color.TRANSPARENT) s.append('_');
            else s.append(((Button) tile).getText().length() == 0 ? "." : ((Button) tile).getText());
        }
        return s.toString();
    }

    /**
     * Counts only buttons that show letters, skipping dividers and spaces, so index 2 of "RED CAT"
     * is the D.
     */
    private Button slot(int index) {
        List<Button> letters = new ArrayList<>();
        for (View tile : tiles(slots))
            if (tile instanceof Button && ((Button) tile).getCurrentTextColor() != Color.TRANSPARENT) letters.add((Button) tile);
        return letters.get(index);
    }

    private String poolLetters() {
        StringBuilder s = new StringBuilder();
        for (View b : tiles(pool)) s.append(b.getVisibility() == View.VISIBLE ? ((Button) b).getText() : "_");
        return s.toString();
    }

    /**
     * For each character, clicks the first visible pool button with that text. The break limits
     * this to one click per character, and a letter with no visible button is skipped without
     * error.
     */
    private void tap(String letters) {
        for (char c : letters.toCharArray())
            for (View b : tiles(pool))
                if (b.getVisibility() == View.VISIBLE && ((Button) b).getText().equals("" + c)) {
                    b.performClick();
                    break;
                }
    }

    @Test
    public void answersAreLaidOutInRowsOfAboutEightTiles() {
        // Pairs of answer and expected layout. "GREEN TRIANGLE" breaks at its space, which becomes
        // the row split rather than a '_' tile. "RECTANGLE" splits into 5 and 4 letters, with a
        // divider ending the first row.
        String[] cases = {"RED CAT", "..._...", "GREEN TRIANGLE", "...../........", "RECTANGLE", ".....|/....",
                "T-SHAPE", ".-.....", "AB CDEFGHIJKLMN", ".._.....|/......."};
        for (int i = 0; i < cases.length; i += 2) {
            board(cases[i]);
            assertEquals(cases[i], cases[i + 1], rows());
        }
    }

    @Test
    public void thePoolHoldsTheAnswerPaddedToSevensAndSorted() {
        String[] cases = {"STAR", "PURPLE PENTAGON", "ABCDEFGHIJKLMNO"};
        for (int i = 0; i < cases.length; i++) {
            LetterBoard board = board(cases[i]);
            String letters = poolLetters();
            // The pool is padded up to a multiple of seven: STAR's 4 letters give 7, the 14 of
            // PURPLE PENTAGON give 14, and 15 letters give 21.
            assertEquals(cases[i], 7 * (i + 1), letters.length());
            assertEquals(i + 1, board.poolRowCount());
            char[] sorted = letters.toCharArray();
            Arrays.sort(sorted);
            assertEquals(new String(sorted), letters);
            // Removing each answer letter once leaves only the padding, for example 7 - 4 = 3
            // extra letters for STAR.
            for (char a : cases[i].replace(" ", "").toCharArray()) letters = letters.replaceFirst("" + a, "");
            assertEquals(7 * (i + 1) - cases[i].replace(" ", "").length(), letters.length());
        }
    }

    @Test
    public void aRevealedLetterIsLockedKeptByClearAndRestoredOnReopening() {
        LetterBoard board = board("STAR");
        // Fills all four slots with the wrong word, which triggers onWrongAnswer.
        tap("RATS");
        assertEquals("[wrong]", told.toString());
        board.revealRandomLetter();
        int locked = 0;
        while (slot(locked).getAlpha() == 1f) locked++;
        assertEquals("STAR".charAt(locked) + "", slot(locked).getText());

        slot(locked).performClick();   // a locked slot ignores taps
        board.clearUserLetters();
        // For example, locked = 2 gives "..A.": clearing keeps the revealed letter in place.
        String expected = "....".substring(0, locked) + "STAR".charAt(locked) + "....".substring(locked + 1);
        assertEquals(expected, rows());

        // A new board over the same question's preferences shows the revealed letter again, so the
        // reveal is stored.
        board = board("STAR");
        assertEquals(expected, rows());
        // Three more reveals fill the remaining slots, which completes the answer and reports
        // "right".
        for (int i = 0; i < 3; i++) board.revealRandomLetter();
        assertEquals("STAR", rows());
        assertEquals("right", told.get(told.size() - 1));
    }
}
