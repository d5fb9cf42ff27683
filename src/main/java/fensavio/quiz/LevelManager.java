/*
 * Keeps the quiz's questions and levels in two shared lists, together with screen measurements
 * used for scaling text and widths. createLevelSlot appends a level, and addQuestion appends each
 * question to both that level and the global list. refreshQuestions restores each question's
 * solved, category and lock state from its LevelPreferences. The unlock methods compare the total
 * number of solved questions against a cost that depends on each level's position in the list.
 * initScreenSize must run before TextSizes.scaleTextSize or percentOfWidth, because both read
 * screenWidth, which stays 0 until it is measured.
 */
package fensavio.quiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.dalnevan.ads.sdk.TSAdProxy;

import java.util.ArrayList;
import java.util.List;

import fensavio.quiz.ui.ClickGuard;
import fensavio.quiz.hints.AppState;
import fensavio.quiz.hints.IndexTriple;
import fensavio.quiz.hints.SponsorCategory;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

public class LevelManager {
    /**
     * Created on the first getInstance call, then returned to every later caller.
     */
    private static LevelManager instance = null;
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Levels stay in the order they were created. calculateLevelCost depends on this order.
     */
    private List<Level> levels = new ArrayList<Level>();
    private int screenWidth;
    private int screenWidthDp;
    /**
     * Integer percentage of width over height. For example, 1080x1920 gives 108000/1920 = 56.
     */
    private int screenRatio;
    private boolean autoRefresh = false;

    private LevelManager() {
    }

    public static LevelManager getInstance() {
        if ( instance == null) {
            instance = new LevelManager();
        }
        return instance;
    }

    public void setAutoRefresh(boolean value) {
        autoRefresh = value;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean initScreenSize(Activity activity) {
        // Once questions are loaded, the first measurements are kept and nothing is re-measured.
        if (questions.size() > 0)
            return false;

        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenRatio = screenWidth * 100 / size.y;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float logicalDensity = activity.getResources().getDisplayMetrics().density;

        // Width in density-independent pixels. For example, 1080 px at density 3.0 gives 360.
        screenWidthDp = (int) (metrics.widthPixels / logicalDensity);

        return true;
    }

    public boolean load(Context context) {
        return BrandBoardSeeder.seedBoard(questions, levels, context);
    }

    /**
     * Looks up each hint name as a separate Question at the same level. The first one found
     * completed is copied into this question's own preferences, and the question is marked solved.
     * The break stops the search after one match.
     */
    private void syncQuestion(Question ach, Context context, LevelPreferences prefs) {
        for (String company : ach.getHints()) {
            Question storeAchievement = new Question(company, ach.getLevel());
            LevelPreferences bfPrefs = new LevelPreferences(storeAchievement, context);
            if (PreferenceUtils.getFlag(bfPrefs, StatKey.COMPANY_COMPLETED)) {
                boolean categoryShown = PreferenceUtils.getFlag(bfPrefs, StatKey.CATEGORY_SHOWN);
                int hintsUsed = PreferenceUtils.getInt(bfPrefs, StatKey.HINTS_USED);
                int wrongGuess = PreferenceUtils.getInt(bfPrefs, StatKey.WRONG_GUESS);
                // If no value was stored, the default is the category's point value.
                int pointsToGet = PreferenceUtils.getInt(bfPrefs, StatKey.POINTS_TO_GET, ach.getCategory().getPoints());
                boolean solvedPerfectly = PreferenceUtils.getBoolean(bfPrefs, StatKey.SOLVED_PERFECTLY, false);
                int extraPoints = PreferenceUtils.getInt(bfPrefs, StatKey.EXTRA_POINTS);

                ach.setSolved(true);
                ach.setCategoryShown(categoryShown);
                // A question counts as locked once at least one hint was used on it.
                ach.setLocked(hintsUsed > 0);
                PreferenceUtils.putBoolean(prefs, StatKey.COMPANY_COMPLETED, true);
                PreferenceUtils.putBoolean(prefs, StatKey.CATEGORY_SHOWN, categoryShown);
                PreferenceUtils.putInt(prefs, StatKey.HINTS_USED, hintsUsed);
                PreferenceUtils.putInt(prefs, StatKey.WRONG_GUESS, wrongGuess);
                PreferenceUtils.putInt(prefs, StatKey.POINTS_TO_GET, pointsToGet);
                PreferenceUtils.putBoolean(prefs, StatKey.SOLVED_PERFECTLY, solvedPerfectly);
                PreferenceUtils.putInt(prefs, StatKey.EXTRA_POINTS, extraPoints);
                break;
            }
        }
    }

    public void refreshQuestions(Context context) {
        // Reads saved flags for every question. Only unsolved ones go on to look for a completed
        // hint entry to sync from.
        for (Question ach : questions) {
            LevelPreferences prefs = new LevelPreferences(ach, context);
            ach.setSolved(PreferenceUtils.getFlag(prefs, StatKey.COMPANY_COMPLETED));
            ach.setCategoryShown(PreferenceUtils.getFlag(prefs, StatKey.CATEGORY_SHOWN));
            ach.setLocked(PreferenceUtils.getInt(prefs, StatKey.HINTS_USED) > 0);

            if (!ach.isSolved()) {
                syncQuestion(ach, context, prefs);
            }
        }
    }

    private void showHintPoints(Activity activity, TextView textView) {
        LevelPreferences prefs = new LevelPreferences(activity);
        // Shows a string resource, a line break, and then the stored hint points, or 50 when none
        // are saved.
        textView.setText(Html.fromHtml(activity.getString(R.id.search_edit_frame) + "<br>" + PreferenceUtils.getInt(prefs, StatKey.HINT_POINTS, 50)));
        textView.requestLayout();
    }

    public void showLightBulb(Activity activity) {
        ((ImageView)activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader_bulb)).setImageBitmap(BitmapCache.decodeWithReuse(activity.getResources(), com.kazan.logo.quiz.R.drawable.main_icon_lightbulb_new_b, activity));
    }

    private void showDimBulb(Activity activity) {
        ((ImageView)activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader_bulb)).setImageBitmap(BitmapCache.decodeWithReuse(activity.getResources(), com.kazan.logo.quiz.R.drawable.main_icon_lightbulb_new_b_not, activity));
    }

    public void updateBulb(Activity activity) {
        LevelPreferences prefs = new LevelPreferences(activity);
        // The dim bulb is shown when shouldShowHints is true, and the lit one otherwise.
        if (HintsDialog.shouldShowHints(prefs))
            showDimBulb(activity);
        else
            showLightBulb(activity);
    }

    public void setupHeader(final Activity activity, String title) {
        TextView textView = (TextView)activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader__title);
        // The arrow's click only finishes the activity. Header text sizes scale with screenWidth,
        // so initScreenSize must already have run.
        textView.setText(title);
        ((ImageView)activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader__arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView hintsText = (TextView)activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader_hintsText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.global_headerTitle));
        hintsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.global_headerHints));
        showHintPoints(activity, hintsText);

        LinearLayout bulbLayout = (LinearLayout) activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader_bulbLayout);

        bulbLayout.setOnClickListener(new ClickGuard() {
            @Override
            public void onDebouncedClick(View button) {
                LevelPreferences prefs = new LevelPreferences(activity);
                int freeHintsReminderShown = PreferenceUtils.getInt(prefs, StatKey.FREE_HINTS_REMINDER_SHOWN, 0);

                if (countSolvedQuestions() == freeHintsReminderShown) {
                }

                HintsDialog myDialog = new HintsDialog(activity);
                NonResetableStorage preferenceSource = new NonResetableStorage(activity);
                PreferenceUtils.putBoolean(preferenceSource, StatKey.FREE_HINTS_ICON_CLICKED, true);
                myDialog.show();

                TSAdProxy tsAdProxy = TSAdProxy.getInstance();
                tsAdProxy.showAdForMultiActivity(activity);

            }
        });

        // This only switches to the dim bulb. Otherwise, the image set by the layout is left in
        // place.
        if (HintsDialog.shouldShowHints(new LevelPreferences(activity)))
            showDimBulb(activity);
    }

    public void refreshHints(Activity activity) {
        showHintPoints(activity, (TextView) activity.findViewById(com.kazan.logo.quiz.R.id.globalHeader_hintsText));
    }

    /**
     * Adds the level to the list right away and returns a holder that later addQuestion calls
     * fill in.
     */
    protected AppState createLevelSlot(int number, Context context) {
        // The level is added to the list before any question is attached, so it counts in
        // getLevelCount even if no question follows.
        Level lvl = new Level(number);
        levels.add(lvl);

        AppState wrapper = new AppState();
        wrapper.store = lvl;
        wrapper.context = context;
        return wrapper;
    }

    protected Question addQuestionWithValue(String name, int count, int value, SponsorCategory type, AppState wrapper, IndexTriple pos) {
        Question answer = addQuestion(name, count, type, wrapper, pos);
        // The score is set after addQuestion, so the question is already in both lists when it
        // gets its value.
        answer.setScore(value);
        return answer;
    }

    protected Question addQuestion(String name, int count, SponsorCategory type, AppState wrapper, IndexTriple pos) {
        Level lvl = wrapper.store;
        Question ach = new Question(name, pos, count, lvl, type);
        // When state is above 0, each added question takes the current state as its selected
        // index, and state then increases. For example, starting at 3 gives 3, 4, 5. A state of 0
        // or below leaves the index unset.
        if (wrapper.state > 0) {
            ach.setSelectedIndex(wrapper.state);
            wrapper.state++;
        }
        lvl.addQuestion(ach);
        questions.add(ach);
        return ach;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public int getScreenRatio() {
        return screenRatio;
    }

    public int percentOfWidth(int percent) {
        // Integer math truncates. For example, a width of 1080 at 10 percent gives 108.
        return screenWidth * percent / 100;
    }

    public int getQuestionCount() {
        return questions.size();
    }

    public int getLevelCount() {
        return levels.size();
    }

    public List<Level> getLevels() {
        return levels;
    }

    /**
     * A linear scan. A level number that is not found throws instead of returning null.
     */
    public Level findLevel(int level) {
        for (Level l : levels)
            if (l.getLevel() == level)
                return l;

        throw new IllegalStateException("Unrecognized level number");
    }

    /**
     * Counts the same thing as countSkippedLevels: levels where isAllSolved is true.
     */
    public int countSolvedLevels() {
        int solved =0;
        for (Level l : levels)
            solved = (l.isAllSolved()?solved+1:solved);
        return solved;
    }

    /**
     * Counts levels flagged unlocked, which is the flag that unlockNextLevel and updateLockStates
     * set.
     */
    public int countUnlockedLevels() {
        int unlocked=0;
        for (Level l : levels)
            unlocked = (l.isUnlocked()?unlocked+1:unlocked);
        return unlocked;
    }

    public int countSkippedLevels() {
        int skipped = 0;
        for (Level l : levels)
            skipped = (l.isAllSolved()?skipped +1: skipped);
        return skipped;
    }


    public int countSolvedQuestions() {
        int completed = 0;
        for (Question a : questions)
            completed = (a.isSolved()? completed+1: completed);
        return completed;
    }

    /**
     * getType is only called on questions that are already solved.
     */
    public int countSolvedOf(SponsorCategory type) {
        int completed = 0;
        for (Question a : questions)
            if (a.isSolved() && a.getType().equals(type))
                completed++;
        return completed;
    }

    /**
     * Checks for a non-endless level with a higher number that has at least one completed logo.
     */
    private boolean hasLaterLevelWithProgress(int level) {
        // Endless levels are never considered, as either the caller's level or a later one.
        for (Level lvl : levels)
            if (!lvl.isEndless()) {
                if (lvl.getLevel() > level && lvl.countSolved() > 0)
                    return true;
            }
        return false;
    }

    // Completed logos needed to unlock the level, based on the levels listed before it
    private int calculateLevelCost(int level) {
        // Levels listed before the target add 25 each if normal and 5 each if endless. The total
        // is reduced by 35 for an endless target or 25 otherwise. For example, 3 normal levels
        // before a normal target give 75-25=50, and the first level costs -25. If the number is
        // not found, every level is counted and the 25 reduction applies.
        int levelCount = 0;
        int endlessCount = 0;
        Level myLevel = null;
        for (Level lvl : levels) {
            if (lvl.getLevel() == level) {
                myLevel = lvl;
                break;
            }
            if (lvl.isEndless())
                endlessCount++;
            else
                levelCount++;
        }
        if (myLevel != null && myLevel.isEndless())
            return levelCount*25 + 5*endlessCount - 35;
        else
            return levelCount*25 + 5*endlessCount - 25;
    }

    private boolean canUnlockLevel(Level lvl, int solved) {
        // A level qualifies if it already has a solved question, if it is a normal level with
        // progress in a later normal level, or if the total solved count covers its cost.
        return (lvl.countSolved() > 0) ||
                (!lvl.isEndless() && hasLaterLevelWithProgress(lvl.getLevel()))
                || (calculateLevelCost(lvl.getLevel()) - solved <= 0);
    }

    /**
     * Unlocks at most one level: the first locked level in list order that qualifies. Locked
     * levels that fail are skipped rather than stopping the scan. Returns that level's number, or
     * 0 when none qualify.
     */
    public int unlockNextLevel() {
        int solved = countSolvedQuestions();
        for (Level lvl : levels)
            if (!lvl.isUnlocked()) {
                if  (canUnlockLevel(lvl, solved)) {
                    lvl.setUnlocked(true);
                    return lvl.getLevel();
                }
            }
        return 0;
    }

    public int remainingUnlockCost(Level lvl) {
        // A positive result is the number of solved questions still needed. Zero or less means the
        // cost is already met.
        return calculateLevelCost(lvl.getLevel()) - countSolvedQuestions();
    }

    /**
     * Recomputes every level, so a level that no longer qualifies is set back to locked.
     */
    public void updateLockStates() {
        int solved = countSolvedQuestions();
        for (Level lvl : levels)
            lvl.setUnlocked(canUnlockLevel(lvl, solved));
    }

    /**
     * Screen measurements are kept. With questions now empty, a later initScreenSize call measures
     * again.
     */
    public void clearAll() {
        questions.clear();
        levels.clear();
    }
}
