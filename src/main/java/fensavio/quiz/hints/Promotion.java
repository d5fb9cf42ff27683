/*
 * A titled, weighted promotion with date windows of at least two days. updateDistance picks the
 * active window for today and records the days until it, which compareTo uses to order promotions
 * nearest first. It must run before sorting or getActiveDate, as distance starts at
 * Integer.MAX_VALUE and activeDate at null.
 */
package fensavio.quiz.hints;

import java.util.ArrayList;
import java.util.List;

public class Promotion
  implements Comparable
{
  private List<CalendarDate> dates = new ArrayList(3);
  private int distance = Integer.MAX_VALUE;
  private CalendarDate activeDate;
  private int weight = 125;
  private String title;

  public Promotion(String title, int day, int month, int activeYear)
  {
    // One 2-day window on the same day and month in the year before, the given year and the year
    // after, added in chronological order.
    this.dates.add(new CalendarDate(activeYear - 1, month, day, 2));
    this.dates.add(new CalendarDate(activeYear, month, day, 2));
    this.dates.add(new CalendarDate(activeYear + 1, month, day, 2));
    this.title = title;
  }
  public Promotion(String title, int day, int month, int activeYear, int weight) {
    this.dates.add(new CalendarDate(activeYear - 1, month, day, 2));
    this.dates.add(new CalendarDate(activeYear, month, day, 2));
    this.dates.add(new CalendarDate(activeYear + 1, month, day, 2));
    this.title = title;
    this.weight = weight;
  }
  public Promotion(String title, CalendarDate[] dates) {
    loadDates(title, dates);
  }
  public Promotion(String title, CalendarDate[] dates, int weight) {
    this.weight = weight;
    loadDates(title, dates);
  }

  private void loadDates(String title, CalendarDate[] dates)
  {
    this.title = title;
    for (CalendarDate date : dates) {
      // Raises any shorter window to two days, changing the passed CalendarDate objects
      // themselves.
      if (date.getDayOffset() < 2) {
        date.setDayOffset(2);
      }
      this.dates.add(date);
    }
  }

  /**
   * Takes the first window in list order that is not already over, not the smallest distance, so
   * dates must be chronological. With none left, activeDate stays null and Integer.MAX_VALUE is
   * returned.
   */
  private int findNearestDate(CalendarDate today) {
    int minDistance = Integer.MAX_VALUE;
    int result;
    this.activeDate = null;
    for (CalendarDate date : this.dates) {
      result = today.compareWindow(date);
      if (result >= 0) {
        this.activeDate = date;
        minDistance = result;
        break;
      }
    }
    return minDistance;
  }

  public int getWeight() {
    return this.weight;
  }

  public int compareByDistance(Promotion another)
  {
    // Distances lie between 0 and Integer.MAX_VALUE, so the subtraction cannot overflow.
    return distance - another.getDistance();
  }

  public void updateDistance(CalendarDate today) {
    this.distance = findNearestDate(today);
  }

  public CalendarDate getActiveDate()
  {
    return this.activeDate;
  }

  public String getTitle() {
    return this.title;
  }

  public int compareTo(Object another) {
    return compareByDistance((Promotion)another);
  }

  public int getDistance() {
    return this.distance;
  }
}
