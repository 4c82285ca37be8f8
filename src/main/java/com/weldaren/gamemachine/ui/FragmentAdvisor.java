/*
 * Builds the list of hints the game may offer from boolean flags in the default shared
 * preferences, one flag per GameSettings.Hints constant.
 */
package com.weldaren.gamemachine.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldaren.gamemachine.R;
import com.weldaren.gamemachine.core.GameSettings;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdvisor {

    private final Context context;
    private final List<GameSettings.Hints> advices = new ArrayList<>();

    public FragmentAdvisor(Context context) {
        this.context = context;
    }

    public void createDefaultAdvices() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Clearing first lets repeated calls rebuild the list without duplicates.
        advices.clear();
        for (GameSettings.Hints hint : GameSettings.Hints.values()) {
            // The key joins a resource prefix with the hint, which string concatenation renders as
            // its enum name; an absent key counts as false.
            if (preferences.getBoolean(context.getString(R.string.key_hint_for_ads_prefix) + hint, false)) {
                advices.add(hint);
            }
        }
    }
}
