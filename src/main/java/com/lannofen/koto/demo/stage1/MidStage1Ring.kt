/*
 * Enemy task that moves the enemy to the origin, then spawns static lasers one per loop pass,
 * spaced by a step angle and placed further out each time. Each laser is turned 90 degrees from
 * its position angle and runs RingBullet as its task. After a long wait the enemy moves off to y
 * 500 and is killed.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.defaultShotSheet
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.random
import com.lannofen.koto.util.sin
import com.lannofen.koto.util.staticLaser
import kotlinx.coroutines.CoroutineScope

internal class MidStage1Ring : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.move(scope.enemy, 0f, 0f, 90)
        wait(30)

        var r = 10f
        val a0 = random(0f, 360f) // 초기 각도(랜덤)
        val a1 = 360f // 올라갈 각도(1바퀴)
        val step = difficultySelect(30f, 15f, 10f, 5f) // 탄 사이 각도
        var t = 0f

        // t grows before it is used, so the first laser sits at a0 + step. With a step of 30 there
        // are 13 passes, and r runs from 15 to 75.
        while (t <= a1) {
            t += step
            val a = a0 + t
            r += 5

            staticLaser(
                defaultShotSheet.get("DS_BALL_M_RED"),
                scope.enemy.x + r * cos(a),
                scope.enemy.y + r * sin(a),
                500f,
                20f,
                a + 90,
                delay = 90,
                toggleTime = 1
            ).task(RingBullet())
            wait(10)
        }

        wait(600)
        scope.move(scope.enemy, 0f, 500f, 90)
        scope.enemy.kill()
    }
}
