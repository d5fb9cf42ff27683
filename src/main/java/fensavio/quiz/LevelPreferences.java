package fensavio.quiz;

import android.content.Context;
import android.content.SharedPreferences;

import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * Game progress. The global stats have a file of their own and each level has one; a question's
 * entries live in its level's file under a prefix of the question's name, so clearing the level
 * files and the stats file resets every question too.
 */
public class LevelPreferences implements PreferenceSource, ScopedStorage {
    private SharedPreferences preferences;
    private String prefix = "";

    public LevelPreferences(Context context) {
        preferences = context.getSharedPreferences("gameStats", Context.MODE_PRIVATE);
    }

    public LevelPreferences(Level level, Context context) {
        preferences = context.getSharedPreferences(fileName(level), Context.MODE_PRIVATE);
    }

    public LevelPreferences(Question question, Context context) {
        preferences = context.getSharedPreferences(fileName(question.getLevel()), Context.MODE_PRIVATE);
        prefix = question.getId() + "_";
    }

    private static String fileName(Level level) {
        return "level" + level.getLevel();
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public String getKey(PreferenceKey key) {
        return prefix + key.getName();
    }
}
