/*
 * Starts Amplitude only when a tracker id has been saved in the default shared preferences; with
 * no id, or an empty one, Amplitude is left uninitialized.
 */
package com.weldaren.gamemachine.analytics;

import android.preference.PreferenceManager;

import com.amplitude.Amplitude;
import com.weldaren.gamemachine.GameApplication;
import com.weldaren.gamemachine.R;
import com.weldaren.gamemachine.utils.TextUtils;

public class AmplitudeAnalytics {

    public static void init(GameApplication application) {
        final String trackerId = PreferenceManager.getDefaultSharedPreferences(application)
                .getString(application.getString(R.string.key_amplitude_tracker_id), null);
        if (TextUtils.isNotEmpty(trackerId)) {
            Amplitude.getInstance().init(trackerId);
        }
    }
}
