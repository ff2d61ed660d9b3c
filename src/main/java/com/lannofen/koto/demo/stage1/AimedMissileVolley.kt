/*
 * Enemy task that waits, then fires a single fan of blue missiles centred on the angle from the
 * enemy to the player, with accelerateTo applied to each missile.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.accelerateTo
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.atan2
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import kotlinx.coroutines.CoroutineScope

internal class AimedMissileVolley : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        wait(60)

        // A step of 20 gives offsets -20, 0 and 20, so three missiles; a step of 10 gives -20,
        // -10, 0, 10 and 20, so five.
        val thetaStep = difficultySelect(20, 20, 10, 10)

        // fan of missiles centered on the direction to the player
        for (i in -20..20 step thetaStep) {
            create(
                "DS_MISSILE_BLUE",
                scope.enemy.x,
                scope.enemy.y,
                5f,
                i + atan2(playerY - scope.enemy.y, playerX - scope.enemy.x),
                delay = 0
            ).accelerateTo(
                -0.05f, 2f
            )
        }
    }
}
