/*
 * Builds, once at class load, a shared list of Promotion entries, each pairing a name with one or
 * more calendar dates. Fixed-date entries are made for the current year from a day and a month.
 * Movable holidays and multi-day events instead list their dates per year in CalendarDate arrays.
 * The list fills in the order of the add calls below and is never rebuilt, so callers see whatever
 * this static block left in it.
 */
package fensavio.quiz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fensavio.quiz.hints.CalendarDate;
import fensavio.quiz.hints.Promotion;

public class Holidays {
    /**
     * Public and mutable. Its contents come only from the static block below, in the order of the
     * add calls, and it is not sorted.
     */
    public static final List<Promotion> holidays = new ArrayList<>();

    static {
        // Read once, when the class is first loaded, so every fixed-date entry carries the year
        // current at that moment. An app still running after New Year keeps the old year until the
        // class is loaded again.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // ----- Anuals -----
        // Same day every year
        Promotion promo;
        // Arguments come in day-then-month order, since pairs such as 26, 1 and 31, 5 can only be
        // read that way, followed by the year read above.
        holidays.add(new Promotion("new_year", 1, 1, year));
        holidays.add(new Promotion("australia", 26, 1, year));
        holidays.add(new Promotion("darwin", 12,2, year));
        holidays.add(new Promotion("valentine", 14, 2, year));
        holidays.add(new Promotion("women", 8,3, year));
        holidays.add(new Promotion("patrick", 17, 3, year));
        holidays.add(new Promotion("fools", 1,4, year));
        holidays.add(new Promotion("health", 7,4, year));
        holidays.add(new Promotion("earth", 22,4, year));
        holidays.add(new Promotion("work", 1,5, year));
        holidays.add(new Promotion("nurse", 12,5, year));
        holidays.add(new Promotion("no_tobacco", 31,5, year));
        holidays.add(new Promotion("blood", 14,6, year));
        holidays.add(new Promotion("yoga", 21, 6, year));
        holidays.add(new Promotion("canada", 1,7, year));
        holidays.add(new Promotion("usa_independence", 4,7, year));
        holidays.add(new Promotion("france", 14,7, year));
        holidays.add(new Promotion("moon", 20,7, year));
        holidays.add(new Promotion("youth", 12,8, year));
        holidays.add(new Promotion("peace", 21, 9, year));
        holidays.add(new Promotion("german", 3,10, year));
        holidays.add(new Promotion("food", 16,10, year));
        holidays.add(new Promotion("united_nations", 24, 10, year));
        holidays.add(new Promotion("halloween", 31, 10, year));
        holidays.add(new Promotion("saints", 1,11, year));
        holidays.add(new Promotion("human_rights", 10,12, year));
        // These two entries pass an extra fifth number, 150 and 200, that the other fixed-date
        // entries leave out.
        holidays.add(new Promotion("christmas_eve", 24, 12, year, 150));
        holidays.add(new Promotion("christmas_day", 25, 12, year, 200));
        holidays.add(new Promotion("new_years_eve", 31,12, year));

        // ----- Advanced holidays -----
        // Hand picked dateranges for the next few years.
        holidays.add(new Promotion("thanksgiving", new CalendarDate[] { // Variable day every year 4th thursday of Novemeber
                new CalendarDate(2016, 11, 24),
                new CalendarDate(2017, 11, 23),
                new CalendarDate(2018, 11, 22),
                new CalendarDate(2019, 11, 28),
                new CalendarDate(2020, 11, 26),
                new CalendarDate(2021, 11, 25),
                new CalendarDate(2022, 11, 24),
                new CalendarDate(2023, 11, 23),
                new CalendarDate(2024, 11, 28),
                new CalendarDate(2025, 11, 27)
        }));

        // Each CalendarDate here is given as year, month, day, one per year. A year without an
        // entry, such as any year after 2025, gets no date from this array.
        promo = new Promotion("black_friday", new CalendarDate[] { // Variable day every year, the day after Thanksgiving
                new CalendarDate(2016, 11, 25),
                new CalendarDate(2017, 11, 24),
                new CalendarDate(2018, 11, 23),
                new CalendarDate(2019, 11, 29),
                new CalendarDate(2020, 11, 27),
                new CalendarDate(2021, 11, 26),
                new CalendarDate(2022, 11, 25),
                new CalendarDate(2023, 11, 24),
                new CalendarDate(2024, 11, 29),
                new CalendarDate(2025, 11, 28)
        });
        holidays.add(promo);

        // Starts a year later than the November tables, so 2016 has no memorial entry.
        holidays.add(new Promotion("memorial", new CalendarDate[] { // Variable day every year last Monday of May
                new CalendarDate(2017, 5, 29),
                new CalendarDate(2018, 5, 28),
                new CalendarDate(2019, 5, 27),
                new CalendarDate(2020, 5, 25),
                new CalendarDate(2021, 5, 31),
                new CalendarDate(2022, 5, 30),
                new CalendarDate(2023, 5, 29),
                new CalendarDate(2024, 5, 27),
                new CalendarDate(2025, 5, 26)
        }));

        // The four-argument CalendarDate adds a fourth number, 3 in every year here, and this
        // Promotion takes a trailing 200 like the Christmas entries.
        promo = new Promotion("easter", new CalendarDate[] { // Variable day every year
                new CalendarDate(2017, 4, 16, 3), // Monday the 17th
                new CalendarDate(2018, 4, 1, 3), // Monday the 2
                new CalendarDate(2019, 4, 21, 3), // Monday the 22
                new CalendarDate(2020, 4, 12, 3), // Monday the 13
                new CalendarDate(2021, 4, 4, 3), // Monday the 5
                new CalendarDate(2022, 4, 17, 3), // Monday the 18
                new CalendarDate(2023, 4, 9, 3), // Monday the 10
                new CalendarDate(2024, 3, 31, 3), // Monday the 1
                new CalendarDate(2025, 4, 20, 3) // Monday the 21
        },  200);
        holidays.add(promo);

        // The six-argument CalendarDate gives two year-month-day triples, a start and an end, so
        // 2018 runs from 22 September to 7 October.
        promo = new Promotion("oktoberfest", new CalendarDate[]{
                new CalendarDate(2016, 9, 17, 2016, 10, 3),
                new CalendarDate(2017, 9, 16, 2017, 10, 3),
                new CalendarDate(2018, 9, 22, 2018, 10, 7),
                new CalendarDate(2019, 9, 21, 2019, 10, 6),
                new CalendarDate(2020, 9, 19, 2020, 10, 4),
                new CalendarDate(2021, 9, 18, 2021, 10, 3),
                new CalendarDate(2022, 9, 17, 2022, 10, 3),
                new CalendarDate(2023, 9, 16, 2023, 10, 3),
                new CalendarDate(2024, 9, 21, 2024, 10, 6),
                new CalendarDate(2025, 9, 20, 2025, 10, 5)
        });
        holidays.add(promo);

        // Only three ranges are listed, for 2016, 2018 and 2020, so other years have no entry.
        holidays.add(new Promotion("olympic", new CalendarDate[]{
                new CalendarDate(2016, 8, 5, 2016, 8, 21),
                new CalendarDate(2018, 2, 9, 2018, 2, 25),
                new CalendarDate(2020, 7, 24, 2020, 8, 9)
        }));


    }
}
