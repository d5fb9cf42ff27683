/*
 * Supplies a SharedPreferences store and maps a PreferenceKey to its stored key.
 */
package fensavio.quiz;

import android.content.SharedPreferences;

public interface PreferenceSource {
    SharedPreferences getPreferences();
    String getKey(PreferenceKey key);
}
