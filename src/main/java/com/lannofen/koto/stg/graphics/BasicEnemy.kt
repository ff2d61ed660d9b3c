/*
 * Enemies drawn from an atlas region whose scripted coroutines run under their own supervisor job,
 * a child of game.root. Calling task starts a coroutine with the enemy as Owner and returns the
 * enemy, so calls can be chained, and kill cancels every such task.
 */
package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Owner
import com.lannofen.koto.util.game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class BasicEnemyTexture(atlas: TextureAtlas, name: String) {
    val region: TextureAtlas.AtlasRegion = atlas.findRegion(name)
}

/**
 * A field enemy with [health]; shot down it gives [score] x 100 points. Its tasks end with it.
 */
open class BasicEnemy(
    override var x: Float, override var y: Float, val texture: BasicEnemyTexture,
    override var health: Float, val score: Int, val z: Int
) : Enemy {
    override val radius = 16f
    override var alive = true
    /**
     * A SupervisorJob keeps one task's failure from cancelling its sibling tasks.
     */
    private val job = SupervisorJob(game.root)

    fun task(block: suspend CoroutineScope.() -> Unit): BasicEnemy {
        CoroutineTask(block).start(game.context + job + Owner(this))
        return this
    }

    override fun kill() {
        alive = false
        job.cancel()
    }

    override fun tick() {}

    override fun draw(batch: Batch, alpha: Float) {
        val r = texture.region
        batch.setColor(1f, 1f, 1f, alpha)
        // The region is drawn centred on (x, y) at its own pixel size.
        batch.draw(r, x - r.regionWidth / 2f, y - r.regionHeight / 2f)
    }
}
