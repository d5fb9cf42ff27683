/*
 * Exposes the private "nonResetable" SharedPreferences file as both a ScopedStorage and a
 * PreferenceSource, and uses each key's getName unchanged as the stored key.
 */
package fensavio.quiz;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements ScopedStorage, PreferenceSource {
    private SharedPreferences preferences;

    public SharedPrefsStore(Context context) {
        preferences = context.getSharedPreferences("nonResetable", Context.MODE_PRIVATE);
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
