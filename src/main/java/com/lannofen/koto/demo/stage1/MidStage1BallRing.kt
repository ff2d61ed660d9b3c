/*
 * For 300 yielded steps, lowers the enemy's y by 2 and fires a ring of small green balls every
 * 60th step, then moves the enemy and kills it.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun CoroutineScope.midStage1BallRing() {
    var t = 0
    repeat(5 * 60) {
        t++
        getEnemy().y -= 2
        if (t % 60 == 0) {
            // A step of 40 gives nine balls at 0, 40 and on up to 320; a step of 10 gives 36.
            for (angle in 0 until 360 step difficultySelect(40, 30, 20, 10)) {
                create("DS_BALL_S_GREEN", getEnemy().x, getEnemy().y, 3f, angle.toFloat(), delay = 0)
            }
        }
        yield()
    }
    move(getEnemy(), -250f, -250f, 30)
    getEnemy().kill()
}
