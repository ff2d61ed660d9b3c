package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.Batch

/** What the player's shots hit. */
interface Enemy {
    var x: Float
    var y: Float
    var health: Float
    /** Hit radius for the player's shots. */
    val radius: Float
    val alive: Boolean

    fun kill()
    fun tick()
    fun draw(batch: Batch, alpha: Float)
}
