/*
 * Turns dates into absolute day counts so that compareWindow can tell whether a date lies before,
 * inside or after a window that starts at another date. The window length given to constructors
 * and setDayOffset is stored minus one, and getDayOffset adds the one back.
 */
package fensavio.quiz.hints;

import java.util.Calendar;

public class CalendarDate
{
  /**
   * Days before each month, indexed 1 to 12 with index 0 unused, so month must lie in 1..12.
   */
  private static final int[] cumulativeDaysNormal = { 0, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
  private static final int[] cumulativeDaysLeap = { 0, 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 };
  private int year;
  private int month;
  private int day;
  private int dayOffset = 0;

  public CalendarDate(int year, int month, int day)
  {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public CalendarDate(int year, int month, int day, int dayOffset) {
    this.year = year;
    this.month = month;
    this.day = day;
    this.dayOffset = (dayOffset - 1);
  }

  public CalendarDate(int currentYear, int currentMonth, int currentDay, int startYear, int startMonth, int startDay)
  {
    this.year = currentYear;
    this.month = currentMonth;
    this.day = currentDay;
    // The difference in days is stored as given, without the minus one the other constructors
    // apply.
    this.dayOffset = (dayOfYear(startYear, startMonth, startDay) - dayOfYear(this.year, this.month, this.day));
  }

  public CalendarDate(Calendar calInstance) {
    this.year = calInstance.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so one is added to match the 1-based tables.
    this.month = (1 + calInstance.get(Calendar.MONTH));
    this.day = calInstance.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Counts days from a fixed origin and treats every year divisible by 4 as a leap year. For
   * example, 1 March in a leap year adds 60 + 1 after the whole years.
   */
  private static int dayOfYear(int year, int month, int day) {
    int result = 365 * (year - 1) + (year - 1) / 4;
    if (year % 4 == 0)
      result += cumulativeDaysLeap[month];
    else {
      result += cumulativeDaysNormal[month];
    }
    result += day;
    return result;
  }

  private int absoluteDay() {
    return dayOfYear(this.year, this.month, this.day) + this.dayOffset;
  }

  private int baseDay() {
    return dayOfYear(this.year, this.month, this.day);
  }

  public int getDayOffset() {
    return this.dayOffset + 1;
  }

  /**
   * Returns -1 once this date is past the window, 0 inside it, and otherwise the days until it
   * starts. For a 2-day window from 25 Dec, this gives 5 on 20 Dec, 0 on 26 Dec and -1 on 27 Dec.
   */
  public int compareWindow(CalendarDate windowStart) {
    int switchDay = windowStart.baseDay();
    int end = windowStart.absoluteDay();
    int thisDay = baseDay();
    int result;
    if (thisDay > end)
      result = -1;
    else if ((thisDay >= switchDay) && (thisDay <= end))
      result = 0;
    else {
      result = switchDay - thisDay;
    }
    return result;
  }
  public void setDayOffset(int dayOffset) {
    this.dayOffset = (dayOffset - 1);
  }

  /**
   * Packs the date as yyyymmdd, e.g. 5 March 2024 gives 20240305.
   */
  public int toNumber() {
    return 10000 * this.year + 100 * this.month + this.day;
  }

  public int getMonth() {
    return this.month;
  }

  public int getDay() {
    return this.day;
  }

  public String toString()
  {
    return "" + toNumber();
  }
}
