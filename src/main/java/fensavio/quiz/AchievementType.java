/*
 * Defines the game's achievements, and each constant carries three values: a string id, a numeric
 * target and a counted flag. Which of the three constructors a constant uses decides which of
 * these values it sets; the others keep their field defaults. Through PreferenceKey, getName turns
 * the id into a preference name by adding a fixed prefix. The target is the number passed to the
 * constructor, which is not always the number in the constant's name.
 */
package fensavio.quiz;

public enum  AchievementType implements PreferenceKey {
    /**
     * Constants with three arguments set both a target and counted=true.
     */
    SOLVE_10_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_10_LOGOS", 10, true),
    SOLVE_50_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_LOGOS", 50, true),
    SOLVE_200_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_200_LOGOS", 200, true),
    SOLVE_500_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_500_LOGOS", 500, true),
    SOLVE_750_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_750_LOGOS", 750, true),
    SOLVE_1000_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_1000_LOGOS", 1000, true),
    /**
     * A single-argument constant keeps target -1 and counted false.
     */
    COMPLETED_1_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_1_LEVELS"),
    COMPLETED_5_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_5_LEVELS", 5, true),
    COMPLETED_10_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_10_LEVELS", 10, true),
    COMPLETED_15_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_15_LEVELS", 15, true),
    COMPLETED_20_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_20_LEVELS", 20, true),
    COMPLETED_25_LEVELS("YOUR_ACHIEVEMENT_ID_COMPLETED_25_LEVELS", 25, true),
    PERFECT_50("YOUR_ACHIEVEMENT_ID_PERFECT_50", 50, true),
    PERFECT_100("YOUR_ACHIEVEMENT_ID_PERFECT_100", 100, true),
    PERFECT_250("YOUR_ACHIEVEMENT_ID_PERFECT_250", 250, true),
    PERFECT_500("YOUR_ACHIEVEMENT_ID_PERFECT_500", 500, true),
    /**
     * These two-argument constants set a target but leave counted false, unlike the three-argument
     * ones above.
     */
    PERFECT_10_IN_A_ROW("YOUR_ACHIEVEMENT_ID_PERFECT_10_IN_A_ROW", 10),
    PERFECT_25_IN_A_ROW("YOUR_ACHIEVEMENT_ID_PERFECT_25_IN_A_ROW", 25),
    PERFECT_50_IN_A_ROW("YOUR_ACHIEVEMENT_ID_PERFECT_50_IN_A_ROW", 50),
    PERFECT_100_IN_A_ROW("YOUR_ACHIEVEMENT_ID_PERFECT_100_IN_A_ROW", 100),
    UNLOCK_LEVEL_25("YOUR_ACHIEVEMENT_ID_UNLOCK_LEVEL_25"),
    COMPLETE_LEVEL_WITHOUT_USING_HINTS("YOUR_ACHIEVEMENT_ID_COMPLETE_LEVEL_WITHOUT_USING_HINTS"),
    COMPLETE_LEVEL_PERFECTLY("YOUR_ACHIEVEMENT_ID_COMPLETE_LEVEL_PERFECTLY"),
    /**
     * These targets do not follow the names. For example, SOLVE_50_CAR_LOGOS has target 60 and
     * SOLVE_50_ELECTRONICS_LOGOS has 25.
     */
    SOLVE_50_CAR_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_CAR_LOGOS", 60, true),
    SOLVE_50_FINANCE_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_FINANCE_LOGOS", 40, true),
    SOLVE_50_FASHION_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_FASHION_LOGOS", 75, true),
    SOLVE_50_ELECTRONICS_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_ELECTRONICS_LOGOS", 25, true),
    SOLVE_50_VIDEO_GAMES_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_VIDEO_GAMES_LOGOS", 25, true),
    SOLVE_50_TELEVISION_LOGOS("YOUR_ACHIEVEMENT_ID_SOLVE_50_TELEVISION_LOGOS", 25, true),
    USE_RANDOM_LETTER_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_RANDOM_LETTER_HINT_50_TIMES", 50, true),
    USE_SELECTED_LETTER_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_SELECTED_LETTER_HINT_50_TIMES", 50, true),
    USE_SELECTED_WORD_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_SELECTED_WORD_HINT_50_TIMES", 50, true),
    USE_CATEGORY_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_CATEGORY_HINT_50_TIMES", 50, true),
    USE_HIDE_EXTRA_LETTERS_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_HIDE_EXTRA_LETTERS_HINT_50_TIMES", 50, true),
    USE_SOLVE_HINT_50_TIMES("YOUR_ACHIEVEMENT_ID_USE_SOLVE_HINT_50_TIMES", 50, true),
    USE_10_HINTS("YOUR_ACHIEVEMENT_ID_USE_10_HINTS", 10, true),
    USE_EVERY_HINT_IN_A_BOOK("YOUR_ACHIEVEMENT_ID_USE_EVERY_HINT_IN_A_BOOK"),
    SOLVE_5_CAR_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_CAR_LOGOS_IN_ROW"),
    SOLVE_5_FINANCE_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_FINANCE_LOGOS_IN_ROW"),
    SOLVE_5_FASHION_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_FASHION_LOGOS_IN_ROW"),
    SOLVE_5_ELECTRONICS_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_ELECTRONICS_LOGOS_IN_ROW"),
    SOLVE_5_VIDEO_GAMES_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_VIDEO_GAMES_LOGOS_IN_ROW"),
    SOLVE_5_TELEVISION_LOGOS_IN_ROW("YOUR_ACHIEVEMENT_ID_SOLVE_5_TELEVISION_LOGOS_IN_ROW"),
    WRONG_GUESS_50("YOUR_ACHIEVEMENT_ID_WRONG_GUESS_50");

    private String key;
    /**
     * -1 is kept by every constant built with the single-argument constructor.
     */
    private int target = -1;
    /**
     * Only the three-argument constructor changes this. Every constant that uses it here passes
     * true.
     */
    private boolean counted = false;

    private AchievementType(String key) {
        this.key = key;
    }

    private AchievementType(String key, int target) {
        this.key = key;
        this.target = target;
    }

    private AchievementType(String key, int target, boolean counted) {
        this.key = key;
        this.target = target;
        this.counted = counted;
    }

    public String getKey() {
        return key;
    }

    public int getTarget() {
        return target;
    }

    public boolean isCounted() {
        return counted;
    }

    @Override
    public String getName() {
        // For example, SOLVE_10_LOGOS yields "ACHIEVEMENT_YOUR_ACHIEVEMENT_ID_SOLVE_10_LOGOS".
        return "ACHIEVEMENT_" + getKey();
    }
}
