package fensavio.quiz.hints;

import java.util.Calendar;

public class Countdown
{
  private int seconds;
  private int minutes;
  private int hours;

  public Countdown(long timeMillis)
  {
    setFromMillis(timeMillis);
  }

  public Countdown(Calendar now, int days) {
    // Time left until the end of today plus `days` more whole days. At 22:30:15 with days 0 this
    // gives 1:29:44.
    this.hours = (23 - now.get(Calendar.HOUR_OF_DAY) + 24 * days);
    this.minutes = (59 - now.get(Calendar.MINUTE));
    this.seconds = (59 - now.get(Calendar.SECOND));
  }

  private static String padTwoDigits(int minutes) {
    String paddedString;
    if (minutes >= 10)
      paddedString = "" + minutes;
    else {
      paddedString = "0" + minutes;
    }
    return paddedString;
  }

  public long toMillis() {
    // The product is computed in int arithmetic before being widened to long, which limits the
    // range to about 596 hours.
    return 1000 * (this.seconds + 60 * this.minutes + 3600 * this.hours);
  }

  public void setFromMillis(long timeMillis) {
    // remaining holds whole seconds, then minutes, then hours. Hours are not reduced, so they may
    // exceed 23.
    long remaining = timeMillis / 1000L;
    this.seconds = ((int)(remaining % 60L));
    remaining /= 60L;
    this.minutes = ((int)(remaining % 60L));
    remaining /= 60L;
    this.hours = ((int)remaining);
  }

  public String formatClock()
  {
    // Hours of 100 or more are printed with every digit and are not cut to two.
    return padTwoDigits(this.hours) + ":" + padTwoDigits(this.minutes) + ":" + padTwoDigits(this.seconds);
  }
}
