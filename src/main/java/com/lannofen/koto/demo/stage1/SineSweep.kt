/*
 * Enemy task built from two sine-eased interpolate calls whose setters both write x only, so y
 * never changes. The first runs from 250 toward 0, and the second, after a wait, from 0 toward
 * -250. The enemy is then killed.
 */
package com.lannofen.koto.demo.stage1

import com.badlogic.gdx.math.Interpolation
import com.lannofen.koto.stg.graphics.BasicEnemy
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import kotlinx.coroutines.CoroutineScope

internal class SineSweep : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val enemy = scope.enemy as BasicEnemy

        scope.interpolate(
            250f, 0f,
            100,
            Interpolation.sine,
            SweepXSetterOut(enemy)
        )
        wait(120)
        scope.interpolate(
            0f, -250f,
            100,
            Interpolation.sine,
            SweepXSetterBack(enemy)
        )

        enemy.kill()
    }
}
