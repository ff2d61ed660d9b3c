/*
 * Moves the enemy through two eased movements with a pause between them, then kills it.
 */
package com.lannofen.koto.demo.stage1

import com.badlogic.gdx.math.Interpolation
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import kotlinx.coroutines.CoroutineScope

/**
 * 演示「插值 + 等待 + 自杀」生命周期。
 */
suspend fun CoroutineScope.enemySwaySequence() {
    enemy.apply {
        // y is set to the negated value, so the enemy slides diagonally from (-250, 250) to (0,
        // 0).
        interpolate(-250f, 0f, 100, Interpolation.sine) {
            x = it
            y = -it
        }

        wait(120)

        // Only x changes here, so y stays at 0 while the enemy slides right to 250.
        interpolate(0f, 250f, 100, Interpolation.sine) {
            x = it
        }

        kill()
    }
}
