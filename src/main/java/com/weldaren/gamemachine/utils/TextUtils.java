/*
 * Null-safe emptiness checks for strings: null and "" both count as empty, while " " does not.
 */
package com.weldaren.gamemachine.utils;

public class TextUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
