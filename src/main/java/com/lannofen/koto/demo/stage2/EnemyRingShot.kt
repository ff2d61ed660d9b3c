/*
 * Drifts the enemy along a random angle like the other stage-two entries, then fires one ring of
 * red bullets, plays a shot sound, moves it to (250, 250) and kills it.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.random
import com.lannofen.koto.util.ring
import com.lannofen.koto.util.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun enemyRingShot(scope: CoroutineScope) {
    val dir = random(-135f, -45f)
    val dx = cos(dir)
    val dy = sin(dir)
    repeat(300) {
        getEnemy(scope).x += dx
        getEnemy(scope).y += dy
        yield()
    }
    // The ring starts at the position reached after all 300 steps, and its count is one of 10, 20,
    // 30 or 40, picked by difficultySelect.
    ring(
        "DS_BALL_S_RED",x= getEnemy(scope).x, y=getEnemy(scope).y, speed = 10f,
        count = difficultySelect(10,20,30,40), startAngle = 3f, tag = 0
    )
    SE.play("bossshoot", 0.1f)
    scope.move(getEnemy(scope), 250f, 250f, 90)
    getEnemy(scope).kill()
}
