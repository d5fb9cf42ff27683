package fensavio.quiz;

import fensavio.quiz.hints.Promotion;

/**
 * Key of one occurrence of a holiday: its title plus the date it is active on, so the same holiday
 * can be claimed again in a later year.
 */
public class SpecialEventKey implements PreferenceKey {
    private String name;

    public SpecialEventKey(Promotion holiday) {
        this.name = "SPECIAL_EVENT_" + holiday.getTitle() + "_" + holiday.getActiveDate().toNumber();
    }

    @Override
    public String getName() {
        return name;
    }
}
