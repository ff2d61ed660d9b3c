/*
 * Runs one enemy pattern for 300 yielded steps, lowering its y by 2 each step and firing red
 * balls, then moves the enemy and kills it.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.accelerateTo
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun CoroutineScope.midStage1AimedShot() {
    var t = 0
    repeat(5 * 60) {
        t++
        getEnemy().y -= 2
        if (t % difficultySelect(60, 50, 40, 20) == 0) {
            // The angle is the step count t, so shots turn further each time; at interval 60 they
            // fire at 60, 120, 180.
            create("DS_BALL_S_RED", getEnemy().x, getEnemy().y, 0.1f, t.toFloat(), delay = 0).accelerateTo(0.05f, 8f)
        }
        yield()
    }
    move(getEnemy(), -250f, -250f, 30)
    getEnemy().kill()
}
