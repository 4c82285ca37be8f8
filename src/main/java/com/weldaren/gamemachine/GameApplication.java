/*
 * Keeps the application object in a static field, along with the game data read for it. onCreate
 * publishes the instance, so getInstance gives null until Android has created the application.
 * obtainJSONConfig parses the bundled config.json, and initLevels takes from that object the array
 * named after the game mode.
 */
package com.weldaren.gamemachine;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.weldaren.gamemachine.core.game.levels.GameMode;
import com.weldaren.gamemachine.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GameApplication extends Application {

    private static GameApplication instance;

    private JSONArray levels;
    private JsonArray endlessGames;
    private boolean ipCountryChecked;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static JSONObject obtainJSONConfig(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            L.e(e);
            // A missing asset or bad JSON is logged and gives an empty object, and initLevels then
            // stores null for the levels.
            return new JSONObject();
        }
    }

    public void initLevels(JSONObject config, GameMode gameMode) {
        levels = config.optJSONArray(gameMode.name());
    }

    public void setEndlessGames(JsonArray endlessGames, boolean ipCountryChecked) {
        this.endlessGames = endlessGames;
        this.ipCountryChecked = ipCountryChecked;
    }
}
