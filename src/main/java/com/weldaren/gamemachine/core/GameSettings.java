/*
 * Holds the game mode read from the config as static state; getGameMode gives null until
 * initializeWithJSON has run.
 */
package com.weldaren.gamemachine.core;

import android.content.Context;

import com.weldaren.gamemachine.core.game.levels.GameMode;

import org.json.JSONObject;

public class GameSettings {

    public enum Hints {
        SOLVE_QUESTION, EXPOSE_A_LETTER, REMOVE_LETTERS
    }

    private static GameMode gameMode;

    public static void initializeWithJSON(Context context, JSONObject config) {
        // A missing key falls back to CLASSIC, but an unknown name makes valueOf throw.
        gameMode = GameMode.valueOf(config.optString("gameMode", GameMode.CLASSIC.name()));
    }

    public static GameMode getGameMode() {
        return gameMode;
    }
}
