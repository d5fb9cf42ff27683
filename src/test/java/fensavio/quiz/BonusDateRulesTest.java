/*
 * Checks the date logic behind the free hints: RateUsManager's week key and weekend check,
 * CalendarDate window comparison, Promotion distances for holidays, and one pass through the hints
 * dialog. day() builds dates at noon local time; dateKey() packs a date as the yyyymmdd number the
 * code stores for the everyday bonus. The FreeHintsTest helpers set the clock by changing the
 * default time zone, so restore() puts the real zone back after each test. Preferences are read
 * and written through LevelPreferences and PreferenceUtils under StatKey keys.
 */
package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;

import com.kazan.logo.quiz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import fensavio.quiz.hints.CalendarDate;
import fensavio.quiz.hints.Promotion;

import static fensavio.quiz.FreeHintsTest.openHints;
import static fensavio.quiz.FreeHintsTest.setClock;
import static fensavio.quiz.FreeHintsTest.startLevelList;
import static fensavio.quiz.FreeHintsTest.text;
import static fensavio.quiz.FreeHintsTest.utcDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The date rules the free hints rest on: week key, everyday and 15-minute due checks, holiday
 * windows and claim flags, across a year boundary.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusDateRulesTest {
    /**
     * Taken at class load, before any setClock call changes the default zone.
     */
    private static final TimeZone REAL_ZONE = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(REAL_ZONE);
    }

    @Test
    public void weekendFromFridayToSundayIsGivenOncePerWeekendAcrossNewYear() {
        LevelPreferences prefs = new LevelPreferences(RuntimeEnvironment.getApplication());
        // Friday 31 December 2027 to Sunday 2 January 2028 is one weekend.
        assertEquals(20271231, RateUsManager.getWeekKey(day(2028, 1, 2)));
        // 30 December 2027 is a Thursday, so its key is the Friday before, 24 December: a key
        // names the Friday that starts its weekend.
        assertEquals(20271224, RateUsManager.getWeekKey(day(2027, 12, 30)));
        // Thursday lies outside the weekend, so no bonus even with none given yet.
        assertFalse(RateUsManager.shouldGiveWeekendBonus(prefs, day(2027, 12, 30)));
        Calendar friday = day(2027, 12, 31);
        assertTrue(RateUsManager.shouldGiveWeekendBonus(prefs, friday));
        // The check leaves the passed Calendar on its day, so it can still give Friday's key
        // below.
        assertEquals(31, friday.get(Calendar.DAY_OF_MONTH));

        // Storing Friday's key marks this weekend as given.
        PreferenceUtils.putInt(prefs, StatKey.LAST_WEEKEND_BONUS_DATE, RateUsManager.getWeekKey(friday));
        // Saturday and Sunday share that key, so no second bonus.
        assertFalse(RateUsManager.shouldGiveWeekendBonus(prefs, day(2028, 1, 1)));
        assertFalse(RateUsManager.shouldGiveWeekendBonus(prefs, day(2028, 1, 2)));
        // Friday 7 January has a new key, so the bonus is due again.
        assertTrue(RateUsManager.shouldGiveWeekendBonus(prefs, day(2028, 1, 7)));
    }

    @Test
    public void everydayBonusIsDueOnALaterDayAndTheShortBonusAfterFifteenMinutes() {
        // 22:30 local today; the countdown to midnight is then 1:30.
        setClock(0, 22, 30);
        Activity list = startLevelList();
        LevelPreferences prefs = new LevelPreferences(list);
        // With beginner hints off the welcome row holds the short bonus, as its +10 label below
        // shows.
        PreferenceUtils.putBoolean(prefs, StatKey.BEGINNER_HINTS, false);
        PreferenceUtils.putInt(prefs, StatKey.LAST_EVERYDAY_BONUS_DATE, dateKey(utcDay(0)));
        // Taken 14 minutes ago, so under one minute remains.
        PreferenceUtils.putLong(prefs, StatKey.LAST_SHORTLY_BONUS_TIME, System.currentTimeMillis() - 14 * 60000);
        // Set again so local time reads 22:30 as the dialog opens.
        setClock(0, 22, 30);
        Dialog hints = openHints(list);
        assertFalse(hints.findViewById(R.id.giveHints__wednesdayClaimButton).isShown());
        // 22:30 to midnight is 1h30m; seconds already passed make it read 01:29:.
        assertTrue(text(hints, R.id.giveHints__wednesdayCountdownText).startsWith("01:29:"));
        assertFalse(hints.findViewById(R.id.giveHints__welcomeBonusClaimButton).isShown());
        assertTrue(text(hints, R.id.giveHints__welcomeBonusCountdownText).startsWith("00:00:"));
        hints.cancel();

        // Yesterday's date and 16 minutes ago: both bonuses are due and show their amounts.
        PreferenceUtils.putInt(prefs, StatKey.LAST_EVERYDAY_BONUS_DATE, dateKey(utcDay(-1)));
        PreferenceUtils.putLong(prefs, StatKey.LAST_SHORTLY_BONUS_TIME, System.currentTimeMillis() - 16 * 60000);
        hints = openHints(list);
        assertEquals("+50", text(hints, R.id.giveHints__wednesdayClaimButton));
        assertTrue(hints.findViewById(R.id.giveHints__wednesdayClaimButton).isShown());
        assertEquals("+10", text(hints, R.id.giveHints__welcomeBonusClaimButton));
        assertTrue(hints.findViewById(R.id.giveHints__welcomeBonusClaimButton).isShown());

        // The day after a stored 31 December is computed as 32 December, which is 1 January.
        assertEquals(1, new CalendarDate(2027, 12, 31).compareWindow(new CalendarDate(2027, 12, 32)));
        // 1 January 2028 and the normalised 32 December compare as the same day, giving 0.
        assertEquals(0, new CalendarDate(2028, 1, 1).compareWindow(new CalendarDate(2027, 12, 32)));
    }

    @Test
    public void holidayWindowsAndClaimFlagsAcrossNewYear() {
        LevelPreferences prefs = new LevelPreferences(RuntimeEnvironment.getApplication());
        // New Year's Eve, 31 December 2027.
        Promotion eve = new Promotion("new_years_eve", 31, 12, 2027);
        eve.updateDistance(new CalendarDate(2027, 12, 30));
        // Distance counts days to the window's start: the day before gives 1.
        assertEquals(1, eve.getDistance());
        eve.updateDistance(new CalendarDate(2027, 12, 31));
        assertEquals(0, eve.getDistance());
        // Claiming stores the flag under the occurrence's key; the window's second day in the new
        // year reads the same key, the next year's occurrence another one.
        PreferenceUtils.putBoolean(prefs, new SpecialEventKey(eve), false);
        eve.updateDistance(new CalendarDate(2028, 1, 1));
        // 1 January is the window's second day, still distance 0.
        assertEquals(0, eve.getDistance());
        assertFalse(PreferenceUtils.getBoolean(prefs, new SpecialEventKey(eve), true));
        eve.updateDistance(new CalendarDate(2028, 1, 2));
        // Past the window the next occurrence is 31 December 2028; 2028 has 366 days, so from 2
        // January it is 366 - 2 = 364 days away.
        assertEquals(364, eve.getDistance());
        assertEquals(20281231, eve.getActiveDate().toNumber());
        // The new occurrence's key has no flag yet, so the default true comes back.
        assertTrue(PreferenceUtils.getBoolean(prefs, new SpecialEventKey(eve), true));

        Promotion newYear = new Promotion("new_year", 1, 1, 2027);
        // Seen from 31 December 2027, a 1 January holiday rolls to 2028, one day ahead.
        newYear.updateDistance(new CalendarDate(2027, 12, 31));
        assertEquals(1, newYear.getDistance());
        assertEquals(20280101, newYear.getActiveDate().toNumber());

        // A single window from 30 December 2027 to 2 January 2028.
        Promotion range = new Promotion("range", new CalendarDate[]{new CalendarDate(2027, 12, 30, 2028, 1, 2)});
        range.updateDistance(new CalendarDate(2028, 1, 2));
        // The range's last day is still distance 0.
        assertEquals(0, range.getDistance());
        range.updateDistance(new CalendarDate(2028, 1, 3));
        // The day after the range, with no later occurrence, has no active date.
        assertNull(range.getActiveDate());
    }

    private static Calendar day(int year, int month, int day) {
        // Calendar months start at 0, hence month - 1.
        return new GregorianCalendar(year, month - 1, day, 12, 0);
    }

    private static int dateKey(Calendar day) {
        // 31 December 2027 gives 2027*10000 + 12*100 + 31 = 20271231.
        return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }
}
