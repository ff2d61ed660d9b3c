package com.lannofen.koto.util

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty

/** Angles are degrees: 0 = +x, 90 = up. */
fun sin(degrees: Float) = kotlin.math.sin(degrees * MathUtils.degreesToRadians)

fun cos(degrees: Float) = kotlin.math.cos(degrees * MathUtils.degreesToRadians)

fun atan2(dy: Float, dx: Float) = kotlin.math.atan2(dy, dx) * MathUtils.radiansToDegrees

/** The angle from (x, y) towards (tx, ty). */
fun atan2(x: Float, y: Float, tx: Float, ty: Float) = atan2(ty - y, tx - x)

fun dist(x: Float, y: Float, x2: Float, y2: Float) = kotlin.math.hypot(x2 - x, y2 - y)

fun random(min: Float, max: Float) = MathUtils.random(min, max)

fun random(min: Int, max: Int) = MathUtils.random(min, max)

fun <T> difficultySelect(easy: T, normal: T, hard: T, lunatic: T): T = when (SystemFlag.difficulty) {
    GameDifficulty.EASY -> easy
    GameDifficulty.NORMAL -> normal
    GameDifficulty.HARD -> hard
    GameDifficulty.LUNATIC -> lunatic
}

/** Runs [block] for from, from + step, … while below [to]. */
inline fun ascend(from: Float, to: Float, step: Float, block: (Float) -> Unit) {
    var v = from
    while (v < to) {
        block(v)
        v += step
    }
}

/** Draws once per key and gives that draw again for the same key. */
class RNGBank<K> {
    private val draws = HashMap<K, Float>()

    fun random(key: K, min: Float, max: Float) = draws.getOrPut(key) { random(min, max) }
}

/** Drops the entries a caller set to null, as B3S3 does with the bullets that are gone. */
fun <T> Array<T>.removeNull() {
    for (i in size - 1 downTo 0) if (get(i) == null) removeIndex(i)
}
