/*
 * Reads app state kept in the default shared preferences: the cached ads config entity, decoded
 * with Gson, and a lazily recorded install timestamp.
 */
package com.weldaren.gamemachine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.weldaren.gamemachine.ads.DynamicDelegate;
import com.weldaren.gamemachine.rest.entity.AdsNetworkEntity;

public class Prefs {

    private static final String PREFS_INSTALL_TSTAMP = "install_tstamp";

    public static AdsNetworkEntity getAds(Context context) {
        final String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(DynamicDelegate.PREFS_ADS_RESPONSE_ENTITY, null);
        // With no cached JSON this returns null, so callers must handle a missing config.
        return json == null ? null : new Gson().fromJson(json, AdsNetworkEntity.class);
    }

    public static long getInstallTstamp(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.contains(PREFS_INSTALL_TSTAMP)) {
            // The first call stores the current time in whole seconds (12345678 ms becomes 12345),
            // and later calls return that same value. apply updates the in-memory values at once,
            // so the read below already sees the value.
            preferences.edit().putLong(PREFS_INSTALL_TSTAMP, System.currentTimeMillis() / 1000).apply();
        }
        return preferences.getLong(PREFS_INSTALL_TSTAMP, 0L);
    }
}
