package fensavio.quiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Entries that survive a progress reset: a file of their own that no reset clears.
 */
public class NonResetableStorage implements PreferenceSource {
    private SharedPreferences preferences;

    public NonResetableStorage(Context context) {
        preferences = context.getSharedPreferences("nonResetableStorage", Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public String getKey(PreferenceKey key) {
        return key.getName();
    }
}
