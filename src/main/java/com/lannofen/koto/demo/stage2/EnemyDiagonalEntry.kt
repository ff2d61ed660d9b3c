/*
 * Moves the enemy 300 steps of length one along a random angle between -135 and -45, yielding
 * after each, then sends it to (250, 250) and kills it without firing.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.random
import com.lannofen.koto.util.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun enemyDiagonalEntry(scope: CoroutineScope) {
    val dir = random(-135f, -45f)
    val dx = cos(dir)
    val dy = sin(dir)
    repeat(300) {
        getEnemy(scope).x += dx
        getEnemy(scope).y += dy
        yield()
    }
    scope.move(getEnemy(scope), 250f, 250f, 90)
    getEnemy(scope).kill()
}
