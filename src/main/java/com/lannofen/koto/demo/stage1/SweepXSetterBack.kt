/*
 * Callback for SineSweep's second interpolation; it writes each received value to the enemy's x.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.graphics.BasicEnemy

internal class SweepXSetterBack(private val enemy: BasicEnemy) : (Float) -> Unit {
    override fun invoke(value: Float) {
        enemy.x = value
    }
}
