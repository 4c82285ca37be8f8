/*
 * The two game modes; initLevels uses their names as config keys.
 */
package com.weldaren.gamemachine.core.game.levels;

public enum GameMode {
    CLASSIC, ENDLESS
}
