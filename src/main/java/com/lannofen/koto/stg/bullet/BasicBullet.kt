package com.lannofen.koto.stg.bullet

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.lannofen.koto.util.ShotKind
import com.lannofen.koto.util.dist

open class BasicBullet(
    x: Float, y: Float, speed: Float, angle: Float, shot: ShotKind,
    color: Color? = null, delay: Int = 0, destroyable: Boolean = true
) : Bullet(x, y, speed, angle, shot, color, delay, destroyable) {
    /** The first segment of a laser() laser. */
    var isLaserHead = false

    override fun hits(px: Float, py: Float, radius: Float) = harmful && dist(x, y, px, py) < shot.radius + radius

    override fun draw(batch: Batch, alpha: Float) {
        val region = shot.region
        val w = region.regionWidth.toFloat()
        val h = region.regionHeight.toFloat()
        tint(batch, alpha)
        // The sprites point up, so 0 degrees (+x) is a quarter turn clockwise from them.
        batch.draw(region, x - w / 2, y - h / 2, w / 2, h / 2, w, h, 1f, 1f, rotation - 90)
    }
}
