package com.lannofen.koto.stg.bullet

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Owner
import com.lannofen.koto.util.ShotKind
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.game
import com.lannofen.koto.util.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.math.abs

/**
 * An enemy bullet. It moves by [speed] along [angle] each tick and is drawn turned by [rotation];
 * its tasks end with it.
 */
abstract class Bullet(
    var x: Float, var y: Float, var speed: Float, var angle: Float,
    val shot: ShotKind, color: Color?,
    /** Ticks it shows before it moves and hits. */
    var delay: Int,
    /** False keeps it on the field when the game clears bullets (a miss, a phase's end). */
    val destroyable: Boolean
) {
    var rotation = angle
    val color = Color(color ?: shot.color)
    var tag = 0
    var alive = true
        private set
    /** Ticks into the fade destroy() began; 0 while whole. */
    var fading = 0
        private set
    private val job = SupervisorJob(game.root)

    /** Gone at once. */
    fun kill() {
        alive = false
        job.cancel()
    }

    /** Gone after a short fade, during which it no longer hits. */
    fun destroy() {
        if (fading == 0) fading = 1
    }

    fun task(block: suspend CoroutineScope.() -> Unit): Bullet {
        CoroutineTask(block).start(game.context + job + Owner(this))
        return this
    }

    protected fun fadeTick() {
        if (fading > 0 && ++fading > FADE) kill()
    }

    open fun tick() {
        fadeTick()
        if (delay > 0) {
            delay--
            return
        }
        x += speed * cos(angle)
        y += speed * sin(angle)
        if (abs(x) > 256 || abs(y) > 288) kill()
    }

    val harmful get() = alive && delay <= 0 && fading == 0

    abstract fun hits(px: Float, py: Float, radius: Float): Boolean

    abstract fun draw(batch: Batch, alpha: Float)

    protected fun tint(batch: Batch, alpha: Float) {
        val fade = if (fading > 0) 1f - fading.toFloat() / FADE else if (delay > 0) 0.5f else 1f
        batch.setColor(color.r, color.g, color.b, color.a * alpha * fade)
    }

    companion object {
        const val FADE = 10
    }
}
