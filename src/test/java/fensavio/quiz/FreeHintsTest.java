/*
 * Robolectric tests of the free hints dialog, the daily bonus dialog and the rate-us prompt,
 * driven from the level list screen. setClock moves local time by giving the default time zone an
 * offset, and idle advances the main looper so countdowns and delayed point credits run. The
 * helpers open the dialog by tapping the header bulb, claim by clicking a button after checking
 * its label, and read the points total from the header text; BonusDateRulesTest reuses them.
 * restore() resets the zone and the solved flags of the LevelManager singleton, since both outlive
 * a test.
 */
package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kazan.logo.quiz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import fensavio.quiz.activities.ChooseLevelActivity;
import fensavio.quiz.activities.MainActivity;
import fensavio.quiz.hints.CalendarDate;
import fensavio.quiz.hints.Promotion;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free hints dialog opened from the header bulb, the daily bonus and the rate-us prompt, with
 * the clock set by the test (see setClock).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHintsTest {
    /**
     * Taken at class load, before any setClock call.
     */
    private static final TimeZone REAL_ZONE = TimeZone.getDefault();
    private static final int WELCOME = R.id.giveHints__welcomeBonusClaimButton;
    private static final int EVERYDAY = R.id.giveHints__wednesdayClaimButton;
    private static final int WEEKEND = R.id.giveHints__weekendsClaimButton;
    /**
     * Three holiday slots; text and claim button are matched by index.
     */
    private static final int[] HOLIDAY_TEXTS = {R.id.giveHints__holidayText1, R.id.giveHints__holidayText2, R.id.giveHints__holidayText3};
    private static final int[] HOLIDAY_CLAIMS = {R.id.giveHints__holidayClaimButton1, R.id.giveHints__holidayClaimButton2, R.id.giveHints__holidayClaimButton3};

    @After
    public void restore() {
        TimeZone.setDefault(REAL_ZONE);
        // The board is a process-wide singleton: leave every logo unsolved for the next test.
        for (Level level : LevelManager.getInstance().getLevels()) {
            for (Question question : level.getQuestions()) {
                question.setSolved(false);
            }
        }
        // Recomputes level locks from the cleared flags.
        LevelManager.getInstance().updateLockStates();
    }

    @Test
    public void bulbOpensBonusesThatEachClaimOnceForExactlyTheirAmount() throws Exception {
        // Friday 10:00 local: welcome, everyday and weekend bonuses are all due.
        setClock(daysUntil(Calendar.FRIDAY), 10, 0);
        Activity list = startLevelList();
        // 50 starting points plus the daily bonus's 10, credited when startLevelList closed it.
        assertEquals(60, headerPoints(list));
        // Bulb image before any claim; after every claim a different drawable is expected at the
        // end.
        assertTrue(bulbShows(list, R.drawable.main_icon_lightbulb_new_b_not));

        // Set again so local time reads Friday 10:00 as the dialog opens.
        setClock(daysUntil(Calendar.FRIDAY), 10, 0);
        Dialog hints = openHints(list);
        AppLauncher.save(hints.getWindow().getDecorView(), new File("target/free-hints.png"));
        claim(hints, WELCOME, "+50");
        claim(hints, EVERYDAY, "+50");
        claim(hints, WEEKEND, "+100");
        // Points arrive after a delay, so three seconds pass before the header is read.
        idle(Duration.ofSeconds(3));
        // 60 + 50 + 50 + 100 = 260.
        assertEquals(260, headerPoints(list));
        // Each now counts down: the welcome row became the 15-minute bonus, the everyday bonus
        // waits for midnight, the weekend bonus for next Friday.
        assertEquals("+10", text(hints, R.id.giveHints__welcomeBonusPlusHintsText));
        // Fifteen minutes less the seconds already passed reads 00:14:5x.
        assertTrue(text(hints, R.id.giveHints__welcomeBonusCountdownText).startsWith("00:14:5"));
        // 10:00 to midnight is 14 hours, so just under reads 13:5x.
        assertTrue(text(hints, R.id.giveHints__wednesdayCountdownText).startsWith("13:5"));
        assertTrue(hints.findViewById(R.id.giveHints__weekendsCountdownText).isShown());
        assertFalse(hints.findViewById(WEEKEND).isShown());

        // After 15 minutes the short bonus is due again.
        idle(Duration.ofMinutes(15));
        claim(hints, WELCOME, "+10");
        idle(Duration.ofSeconds(3));
        // 260 + 10 = 270.
        assertEquals(270, headerPoints(list));
        AppLauncher.save(hints.getWindow().getDecorView(), new File("target/free-hints-claimed.png"));
        hints.cancel();

        hints = openHints(list);
        assertFalse(hints.findViewById(WELCOME).isShown());
        assertFalse(hints.findViewById(EVERYDAY).isShown());
        assertFalse(hints.findViewById(WEEKEND).isShown());
        assertEquals(270, headerPoints(list));
        // Claim any holiday shown today so nothing is left claimable before the bulb check.
        for (int claim : HOLIDAY_CLAIMS) {
            if (hints.findViewById(claim).isShown()) {
                hints.findViewById(claim).performClick();
            }
        }
        hints.cancel();
        idle(Duration.ofSeconds(3));
        assertTrue(bulbShows(list, R.drawable.main_icon_lightbulb_new_b));
    }

    @Test
    public void holidayOnItsDayClaimsItsWeightOnceForItsWholeTwoDayWindow() throws Exception {
        int days = 0;
        Promotion holiday = null;
        // The shipped holiday whose first day is nearest to today.
        for (int k = 0; holiday == null; k++) {
            // k = 0, 1, 2, 3, 4 gives days 0, -1, 1, -2, 2: outward from today, the past first on
            // ties.
            days = k % 2 == 0 ? k / 2 : -(k + 1) / 2;
            CalendarDate day = new CalendarDate(utcDay(days));
            for (Promotion p : Holidays.holidays) {
                p.updateDistance(day);
                // Distance 0 with the active date equal to the day means the window's first day,
                // not its second.
                if (p.getDistance() == 0 && p.getActiveDate().toNumber() == day.toNumber()) {
                    holiday = p;
                }
            }
        }
        setClock(days, 10, 0);
        Activity list = startLevelList();
        // The slot text is the string resource "special_day_" plus the holiday's title.
        String title = list.getString(list.getResources().getIdentifier("special_day_" + holiday.getTitle(), "string", list.getPackageName()));

        Dialog hints = openHints(list);
        int slot = holidaySlot(hints, title);
        claim(hints, HOLIDAY_CLAIMS[slot], "+" + holiday.getWeight());
        idle(Duration.ofSeconds(3));
        // 60 starting points plus the holiday's weight.
        assertEquals(60 + holiday.getWeight(), headerPoints(list));
        hints.cancel();

        // Once claimed, the holiday leaves the dialog, on its first day and on the window's
        // second.
        assertEquals(-1, holidaySlot(openHints(list), title));
        setClock(days + 1, 10, 0);
        assertEquals(-1, holidaySlot(openHints(list), title));
    }

    @Test
    public void dailyBonusShowsOncePerDayEvenAfterAResetAndCreditsItsPointsWhenClosed() throws Exception {
        setClock(0, 10, 0);
        ActivityController<ChooseLevelActivity> list = Robolectric.buildActivity(ChooseLevelActivity.class).setup();
        idle(Duration.ZERO);
        // The daily dialog is found by this title text.
        String title = list.get().getString(R.string.logger2_daily_bonus_title);
        List<Dialog> daily = shownDialogsWith(title);
        assertEquals(1, daily.size());
        assertTrue(AppLauncher.texts(daily.get(0).getWindow().getDecorView()).contains("+10"));
        // Points are not added while the dialog is open: 50 now, 60 after closing.
        assertEquals(50, headerPoints(list.get()));
        daily.get(0).cancel();
        idle(Duration.ZERO);
        assertEquals(60, headerPoints(list.get()));

        // Resetting progress from the main screen must not bring the daily bonus back the same
        // day.
        Robolectric.buildActivity(MainActivity.class).setup().get().resetProgress();
        // Pause and resume make the screen check for the daily bonus again.
        list.pause().resume();
        idle(Duration.ZERO);
        assertEquals(1, shownDialogsWith(title).size());

        setClock(1, 10, 0);
        list.pause().resume();
        idle(Duration.ZERO);
        // The next day adds a second daily dialog.
        assertEquals(2, shownDialogsWith(title).size());
    }

    @Test
    public void rateUsPromptFollowsTheDialogOnlyAfterAClaim() throws Exception {
        setClock(0, 10, 0);
        Activity list = startLevelList();
        int solved = 0;
        for (Level level : LevelManager.getInstance().getLevels()) {
            for (Question question : level.getQuestions()) {
                // solved++ < 20 is true for the first 20 questions only (0 to 19).
                question.setSolved(solved++ < 20);
            }
        }
        String rateUs = list.getString(R.string.rateUs__text);

        // Opening and closing without a claim brings no prompt.
        openHints(list).cancel();
        idle(Duration.ZERO);
        assertEquals(0, shownDialogsWith(rateUs).size());

        Dialog hints = openHints(list);
        claim(hints, WELCOME, "+50");
        hints.cancel();
        idle(Duration.ZERO);
        // After a claim, closing the dialog brings exactly one prompt.
        assertEquals(1, shownDialogsWith(rateUs).size());
        assertTrue(shownDialogsWith(rateUs).get(0).isShowing());
    }

    @Test
    public void weekendCountdownEndingAtMidnightOffersAClaimThatCountsForThatWeekend() throws Exception {
        // Days until Friday, 0 when today is Friday.
        int friday = daysUntil(Calendar.FRIDAY);
        // 23:59 on the eve of Friday; with Friday today that is yesterday.
        setClock(friday - 1, 23, 59);
        Activity list = startLevelList();
        setClock(friday - 1, 23, 59);
        Dialog hints = openHints(list);
        assertFalse(hints.findViewById(WEEKEND).isShown());
        // Under a minute left until Friday.
        assertTrue(text(hints, R.id.giveHints__weekendsCountdownText).startsWith("00:00:"));

        setClock(friday, 0, 1);
        // Just past midnight, advance the looper over a minute so the open dialog's countdown
        // updates and shows the claim.
        idle(Duration.ofSeconds(61));
        // Read first, so the check is relative to whatever the header holds.
        int before = headerPoints(list);
        claim(hints, WEEKEND, "+100");
        idle(Duration.ofSeconds(3));
        assertEquals(before + 100, headerPoints(list));
        hints.cancel();

        // The midnight claim counts for this weekend, so reopening offers none.
        assertFalse(openHints(list).findViewById(WEEKEND).isShown());
    }

    /**
     * The code reads the clock through Calendar.getInstance(); this gives the default time zone the
     * offset that turns now into the given local time, `days` days from today (UTC). Works within
     * 24 days of now.
     */
    static void setClock(int days, int hour, int minute) {
        // The target keeps today's seconds at 0 and sets hour and minute in UTC.
        Calendar target = utcDay(days);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        // Offset = target - now, so local now reads as the target; e.g. 20:00 UTC now and a 22:30
        // target give +2h30m. The int offset holds up to about 24.8 days of milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - System.currentTimeMillis()), "Test"));
    }

    static Calendar utcDay(int days) {
        // Hour and minute stay those of now; only the day, seconds and milliseconds change.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_YEAR, days);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    static int daysUntil(int dayOfWeek) {
        // Today Wednesday (4), Friday (6): (6 - 4 + 7) % 7 = 2; today Saturday (7): (6 - 7 + 7) %
        // 7 = 6.
        return (dayOfWeek - utcDay(0).get(Calendar.DAY_OF_WEEK) + 7) % 7;
    }

    static void idle(Duration duration) {
        // Advances the looper clock by the duration, running tasks that come due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Starts the level list and closes the daily bonus it shows on the first start of a day.
     */
    static Activity startLevelList() {
        Activity list = Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
        idle(Duration.ZERO);
        // Closes every dialog still open, the daily bonus included; closing credits its points.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
        idle(Duration.ZERO);
        return list;
    }

    /**
     * Taps the header bulb and returns the hints dialog it shows.
     */
    static Dialog openHints(Activity activity) {
        // Counted before the tap, so only dialogs shown by this tap are searched.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.globalHeader_bulbLayout).performClick();
        idle(Duration.ZERO);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            // The hints dialog is told apart by its header view.
            if (dialog.isShowing() && dialog.findViewById(R.id.giveHints__header) != null) {
                return dialog;
            }
        }
        throw new AssertionError("the bulb opened no hints dialog");
    }

    static void claim(Dialog hints, int buttonId, String amount) {
        Button button = hints.findViewById(buttonId);
        // The button must be shown and carry the expected amount before it is clicked.
        assertTrue(button.isShown());
        assertEquals(amount, button.getText().toString());
        button.performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int headerPoints(Activity activity) {
        String text = ((TextView) activity.findViewById(R.id.globalHeader_hintsText)).getText().toString();
        // Takes the text after the last newline, e.g. a text ending in "\n60" gives 60; with no
        // newline the whole text is parsed.
        return Integer.parseInt(text.substring(text.lastIndexOf('\n') + 1).trim());
    }

    static boolean bulbShows(Activity activity, int drawable) {
        ImageView bulb = activity.findViewById(R.id.globalHeader_bulb);
        // Compares pixels of the bulb's bitmap with the decoded resource; the bulb's drawable must
        // be a BitmapDrawable.
        return ((BitmapDrawable) bulb.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable));
    }

    static List<Dialog> shownDialogsWith(String text) {
        List<Dialog> found = new ArrayList<>();
        // Searches every dialog shown in this test, closed ones too, for an exact text match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (AppLauncher.texts(dialog.getWindow().getDecorView()).contains(text)) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static int holidaySlot(Dialog hints, String title) {
        for (int i = 0; i < HOLIDAY_TEXTS.length; i++) {
            if (hints.findViewById(HOLIDAY_TEXTS[i]).isShown() && text(hints, HOLIDAY_TEXTS[i]).equals(title)) {
                return i;
            }
        }
        // -1 when no visible slot shows the title.
        return -1;
    }
}
