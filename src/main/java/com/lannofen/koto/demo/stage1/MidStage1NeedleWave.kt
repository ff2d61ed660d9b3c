/*
 * For 600 yielded steps, moves the enemy right by 1 and by sin(t) in y, firing blue needles at the
 * player every 90th step, then kills it.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.task.getEnemy
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.getPlayerX
import com.lannofen.koto.util.getPlayerY
import com.lannofen.koto.util.sin
import com.lannofen.koto.util.towards
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

suspend fun CoroutineScope.midStage1NeedleWave() {
    var t = 0
    repeat(10 * 60) {
        t++
        getEnemy().y += sin(t.toFloat())
        getEnemy().x += 1
        if (t % 90 == 0) {
            // Each needle gets its own speed from 1 up to the selected count, so 4 gives four
            // needles on the same aim at speeds 1 to 4.
            for (speed in 1..difficultySelect(3, 4, 5, 6)) {
                towards(
                    "DS_NEEDLE_BLUE", getEnemy().x, getEnemy().y, getPlayerX(), getPlayerY(), speed.toFloat(),
                    delay = 0,
                )
            }
        }
        yield()
    }
    getEnemy().kill()
}
