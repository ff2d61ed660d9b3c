package com.lannofen.koto.stg.pattern

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.MathUtils
import com.lannofen.koto.stg.graphics.Drawable
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import kotlinx.coroutines.CoroutineScope

/** A square of light at (x, y) that grows or shrinks from [from] to [to] and fades over [frames]. */
private class CastEffect(val x: Float, val y: Float, val from: Float, val to: Float, val frames: Int) : Drawable {
    private val region = getRegion("effect/cast.png")
    private var t = 0
    override val z = 100

    override fun tick() = ++t < frames

    override fun draw(batch: Batch, alpha: Float) {
        val p = t.toFloat() / frames
        val size = MathUtils.lerp(from, to, p)
        batch.setColor(1f, 1f, 1f, alpha * (1 - p) * 0.5f)
        batch.draw(region, x - size / 2, y - size / 2, size / 2, size / 2, size, size, 1f, 1f, p * 90)
    }
}

/** Charge: light closing in on (x, y). */
fun CoroutineScope.cast(x: Float, y: Float) {
    SE.play("cast")
    game.stage += CastEffect(x, y, 160f, 0f, 40)
}

/** Release: light bursting out of (x, y). */
fun CoroutineScope.cast2(x: Float, y: Float) {
    SE.play("release")
    game.stage += CastEffect(x, y, 0f, 200f, 30)
}

/** A boss's defeat: a large burst and a shake. */
fun CoroutineScope.cast3(x: Float, y: Float) {
    SE.play("defeat")
    game.shaking = 60
    game.stage += CastEffect(x, y, 0f, 600f, 90)
}
