/*
 * Runs four volleys, each shifting the enemy by -50 in y over 30, firing a red ring with a shot
 * sound and waiting 60, then moves the enemy to (250, 250) and kills it.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.pattern.moveBy
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.ring
import kotlinx.coroutines.CoroutineScope

suspend fun enemyVolleyLoop(scope: CoroutineScope) {
    // Four shifts of -50 add up to -200 in y before the exit move.
    repeat(4) {
        scope.moveBy(getEnemy(scope), 0f, -50f, 30)
        ring(
            "DS_BALL_S_RED", x=getEnemy(scope).x, y=getEnemy(scope).y,  speed = 10f,
            count = difficultySelect(10,20,30,40), startAngle = 1f, tag = 0
        )
        SE.play("bossshoot", 0.1f)
        wait(60)
    }
    scope.move(getEnemy(scope), 250f, 250f, 90)
    getEnemy(scope).kill()
}
