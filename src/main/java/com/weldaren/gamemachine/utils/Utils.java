/*
 * Reports whether the Firebase Analytics class is on the classpath by trying to load it by name.
 */
package com.weldaren.gamemachine.utils;

public class Utils {

    public static boolean isFirebaseEnabledInProject() {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
