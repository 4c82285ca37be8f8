/*
 * Logs errors to Android's log under one fixed tag.
 */
package com.weldaren.gamemachine.utils;

import android.util.Log;

public class L {

    private static final String TAG = "GameMachine";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable t) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
