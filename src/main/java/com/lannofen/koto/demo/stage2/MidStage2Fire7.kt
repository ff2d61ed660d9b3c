/*
 * Steps the enemy through four short moves per round and fires a blue ring with a sound after each
 * one, for four rounds, then moves it to 250,250 and kills it.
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

suspend fun CoroutineScope.midStage2Fire7() {
    repeat(4) {
        // These steps sum to zero in x and 4 × -6 = -24 in y, so x ends each round where it began
        // while y drifts by -96 in total.
        val stepsX = arrayOf(20f, 20f, -20f, -20f)
        for (dx in stepsX) {
            moveBy(enemy, dx, -6f, 30)
            ring(
                "DS_BALL_S_BLUE", enemy.x, enemy.y, 10f,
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
