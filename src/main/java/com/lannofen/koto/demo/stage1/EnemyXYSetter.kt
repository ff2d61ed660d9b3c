/*
 * Callback that SineDescend passes to interpolate; it writes each received value to both the
 * enemy's x and y.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.graphics.BasicEnemy

internal class EnemyXYSetter(private val enemy: BasicEnemy) : (Float) -> Unit {
    override fun invoke(value: Float) {
        enemy.x = value
        enemy.y = value
    }
}
