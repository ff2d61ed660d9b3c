package com.lannofen.koto.stg.bullet

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Intersector
import com.lannofen.koto.util.ShotKind
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.sin

/**
 * A laser that stays where it is made, [length] long along [angle]. For [warning] ticks it is a
 * thin, harmless line; then it opens to [laserWidth] over [toggleTime] ticks.
 */
class StaticLaser(
    x: Float, y: Float, val length: Float, var laserWidth: Float, angle: Float, shot: ShotKind,
    val warning: Int, val toggleTime: Int
) : Bullet(x, y, 0f, angle, shot, null, 0, true) {
    var age = 0
        private set

    val width
        get() = when {
            age < warning -> 2f
            age < warning + toggleTime -> laserWidth * (age - warning) / toggleTime
            else -> laserWidth
        }

    override fun tick() {
        age++
        fadeTick()
    }

    override fun hits(px: Float, py: Float, radius: Float) = harmful && age >= warning + toggleTime &&
            Intersector.distanceSegmentPoint(x, y, x + length * cos(angle), y + length * sin(angle), px, py) <
            laserWidth * 0.4f + radius

    override fun draw(batch: Batch, alpha: Float) {
        val region = shot.region
        val w = width
        tint(batch, alpha)
        batch.draw(region, x, y - w / 2, 0f, w / 2, length, w, 1f, 1f, angle)
    }
}
