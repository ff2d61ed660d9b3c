/*
 * Runs the same flow as the green pattern, but with three shorter steps and yellow rings, then
 * moves the enemy to 250,250 and kills it.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.pattern.moveBy
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.ring
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.midStage2Fire6() {
    repeat(4) {
        // These steps sum to +10 in x and 3 × -6 = -18 in y, so the enemy drifts by +40 in x and
        // -72 in y over four rounds before the final move.
        val stepsX = arrayOf(50f, -20f, -20f)
        for (dx in stepsX) {
            moveBy(enemy, dx, -6f, 30)
            ring(
                "DS_BALL_S_YELLOW", enemy.x, enemy.y, 10f,
                difficultySelect(10, 20, 30, 40),
                0f, 0f, 1f
            )
            SE.play("bossshoot", 0.1f)
        }
        wait(60)
    }

    move(enemy, 250f, 250f, 90)
    enemy.kill()
}
