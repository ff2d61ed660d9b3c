package com.lannofen.koto.demo.graphics

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.lannofen.koto.stg.graphics.Drawable

/**
 * A map larger than the field that turns about its centre by [speed] degrees a tick.
 */
class SpinningBackground(val region: TextureRegion, override val z: Int) : Drawable {
    var speed = 0.2f
    var angle = 0f
        private set

    override fun tick(): Boolean {
        angle += speed
        return true
    }

    override fun draw(batch: Batch, alpha: Float) {
        batch.setColor(1f, 1f, 1f, alpha)
        batch.draw(region, -320f, -320f, 320f, 320f, 640f, 640f, 1f, 1f, angle)
    }
}
