/*
 * The four difficulties; REGULAR_AVAILABLE lists all four, in order.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.utils.Array

enum class GameDifficulty {
    EASY, NORMAL, HARD, LUNATIC;

    companion object {
        val REGULAR_AVAILABLE: Array<GameDifficulty> = Array.with(EASY, NORMAL, HARD, LUNATIC)
    }
}
