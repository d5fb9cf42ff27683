/*
 * Reads and writes typed values in a SharedPreferences store, turning each PreferenceKey into its
 * stored key string through the PreferenceSource. Every write goes through runWithRetry, which
 * repeats the edit when it throws an exception. The counter helpers build on getInt and putInt as
 * separate read and write steps. Puts use apply, while clear uses commit.
 */
package fensavio.quiz;

import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Missing keys read as 0.
     */
    public static int getInt(PreferenceSource source, PreferenceKey key) {
        return getInt(source, key, 0);
    }

    /**
     * Reads with the given default and refuses to go negative. With 3 stored and an amount of 5
     * the result would be -2, so it throws and nothing is written; a result of exactly 0 is
     * stored.
     */
    public static void subtractInt(PreferenceSource source, PreferenceKey key, int amount, int defaultValue) {
        int current = getInt(source, key, defaultValue);
        int newAmount = current - amount;

        if (newAmount < 0) {
            throw new IllegalArgumentException("Cannot subtract value below 0");
        }

        putInt(source, key, newAmount);
    }

    private interface Action {
        void run();
    }

    // Tries the action up to 10 times, then once more without catching the failure.
    private static void runWithRetry(Action action) {
        for (int i = 0; i < 10; i++) {
            try {
                action.run();
                // Returning on the first success keeps the action from running again. An action
                // that threw partway is repeated in full.
                return;
            } catch (Exception ignored) {

            }

        }

        action.run();
    }

    /**
     * Missing keys start from 0, so a first addInt of 5 stores and returns 5. The sum is plain int
     * addition and wraps around past Integer.MAX_VALUE.
     */
    public static int addInt(PreferenceSource source, PreferenceKey key, int amount) {
        int current = getInt(source, key);

        int newAmount = current + amount;
        putInt(source, key, newAmount);

        return newAmount;
    }

    public static int getInt(PreferenceSource source, PreferenceKey name, int defaultValue) {
        return source.getPreferences().getInt(source.getKey(name), defaultValue);
    }

    public static long getLong(PreferenceSource source, PreferenceKey name, long defaultValue) {
        return source.getPreferences().getLong(source.getKey(name), defaultValue);
    }

    public static void putInt(final PreferenceSource source, final PreferenceKey key, final int value) {
        runWithRetry(new Action() {
            @Override
            public void run() {
                // apply updates the in-memory store at once and writes to disk in the background,
                // so a disk failure does not surface here as an exception.
                SharedPreferences.Editor editor = source.getPreferences().edit();
                editor.putInt(source.getKey(key), value);
                editor.apply();
            }
        });
    }

    public static void putLong(final PreferenceSource source, final PreferenceKey key, final long value) {
        runWithRetry(new Action() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = source.getPreferences().edit();
                editor.putLong(source.getKey(key), value);
                editor.apply();
            }
        });
    }

    public static void putString(final PreferenceSource source, final PreferenceKey key, final String value) {
        runWithRetry(new Action() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = source.getPreferences().edit();
                editor.putString(source.getKey(key), value);
                editor.apply();
            }
        });
    }

    public static String getString(PreferenceSource source, PreferenceKey name, String defaultValue) {
        return source.getPreferences().getString(source.getKey(name), defaultValue);
    }

    public static void putBoolean(final PreferenceSource source, final PreferenceKey key, final boolean value) {
        runWithRetry(new Action() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = source.getPreferences().edit();
                editor.putBoolean(source.getKey(key), value);
                editor.apply();
            }
        });
    }

    public static boolean getBoolean(PreferenceSource source, PreferenceKey name, boolean defaultValue) {
        return source.getPreferences().getBoolean(source.getKey(name), defaultValue);
    }

    /**
     * Returns the count after adding one, for example 1 on a key never set.
     */
    public static int increment(PreferenceSource source, PreferenceKey name) {
        return addInt(source, name, 1);
    }

    public static void clear(final ScopedStorage storage) {
        runWithRetry(new Action() {
            @Override
            public void run() {
                // Removes every key in the storage's preferences. commit writes synchronously
                // instead of queueing like the put methods.
                SharedPreferences.Editor edit = storage.getPreferences().edit();
                edit.clear();
                edit.commit();
            }
        });
    }

    /**
     * Same read as getBoolean with a default of false.
     */
    public static boolean getFlag(PreferenceSource source, PreferenceKey key) {
        return source.getPreferences().getBoolean(source.getKey(key), false);
    }
}
