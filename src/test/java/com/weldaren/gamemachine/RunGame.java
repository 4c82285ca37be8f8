/*
 * Runs under Robolectric, so GameActivity goes through its full lifecycle on the JVM. The server
 * folder path is relative to the working directory, and the server is stopped in finally even when
 * the run fails.
 */
package com.weldaren.gamemachine;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldaren.gamemachine.ads.DynamicDelegate;
import com.weldaren.gamemachine.rest.AdsConfigServer;
import com.weldaren.gamemachine.ui.activities.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.TreeMap;

// The start command: launches the game against the stand-in ads config server and prints what it stored
@RunWith(RobolectricTestRunner.class)
public class RunGame {

    @Test
    public void run() throws Exception {
        final AdsConfigServer server = new AdsConfigServer(8089, new File("stubs/ads"));
        try {
            final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Polls up to 100 times at 100 ms each, about ten seconds, until the user id key
            // appears; on timeout it carries on and prints whatever is stored.
            for (int i = 0; i < 100 && !prefs.contains(DynamicDelegate.PREFS_ADS_RESPONSE_USER_ID); i++) {
                Thread.sleep(100);
            }
            new TreeMap<>(prefs.getAll()).forEach((key, value) -> System.out.println(key + " = " + value));
        } finally {
            server.stop();
        }
    }
}
