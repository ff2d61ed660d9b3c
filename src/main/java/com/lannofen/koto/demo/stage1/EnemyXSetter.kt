/*
 * Callback for interpolate that writes each value it receives to the enemy's x.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.graphics.BasicEnemy

internal class EnemyXSetter(private val enemy: BasicEnemy) : (Float) -> Unit {
    override fun invoke(value: Float) {
        enemy.x = value
    }
}
