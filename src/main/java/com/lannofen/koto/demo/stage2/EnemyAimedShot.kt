/*
 * Drifts the enemy 300 unit steps along a random angle between -135 and -45, fires one blue bullet
 * from its final position toward playerX and playerY, then moves it to (250, 250) and kills it.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.random
import com.lannofen.koto.util.sin
import com.lannofen.koto.util.towards
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun enemyAimedShot(scope: CoroutineScope) {
    val dir = random(-135f, -45f)
    val dx = cos(dir)
    val dy = sin(dir)
    // Yielding after each step spreads the 300 steps over 300 resumptions instead of one burst.
    repeat(300) {
        getEnemy(scope).x += dx
        getEnemy(scope).y += dy
        yield()
    }
    towards(
        "DS_BALL_S_BLUE",x= getEnemy(scope).x, y=getEnemy(scope).y, speed = difficultySelect(1f, 2f, 3f, 4f),
        tx = playerX,ty= playerY, tag = 0
    )
    scope.move(getEnemy(scope), 250f, 250f, 90)
    getEnemy(scope).kill()
}
