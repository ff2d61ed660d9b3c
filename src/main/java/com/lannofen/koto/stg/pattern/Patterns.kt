package com.lannofen.koto.stg.pattern

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.graphics.Enemy
import com.lannofen.koto.stg.task.accTill
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/** Changes the bullet's speed by [step] a tick until it reaches [target]; returns the bullet. */
fun accelerateTo(bullet: Bullet, step: Float, target: Float): Bullet = bullet.task { bullet.accTill(target, step) }

@JvmName("accelerateBulletTo")
fun Bullet.accelerateTo(step: Float, target: Float) = accelerateTo(this, step, target)

fun Bullet.accelerate(step: Float, frames: Int) = task {
    repeat(frames) {
        speed += step
        yield()
    }
}

fun Bullet.angularVel(omega: Float, frames: Int) = task {
    repeat(frames) {
        angle += omega
        yield()
    }
}

/** Calls [setter] once a tick with the value [frames] ticks take from [from] to [to]. */
suspend fun CoroutineScope.interpolate(
    from: Float, to: Float, frames: Int, interpolation: Interpolation = Interpolation.linear, setter: (Float) -> Unit
) {
    for (i in 1..frames) {
        setter(interpolation.apply(from, to, i.toFloat() / frames))
        yield()
    }
}

/** Moves [target] to (x, y) in [frames] ticks, slowing as it arrives. */
suspend fun CoroutineScope.move(target: Enemy, x: Float, y: Float, frames: Int) {
    val x0 = target.x
    val y0 = target.y
    interpolate(0f, 1f, frames, Interpolation.sineOut) {
        target.x = x0 + (x - x0) * it
        target.y = y0 + (y - y0) * it
    }
}

suspend fun CoroutineScope.moveBy(target: Enemy, dx: Float, dy: Float, frames: Int) =
    move(target, target.x + dx, target.y + dy, frames)

/** A short random move that keeps the boss in the upper field. */
suspend fun CoroutineScope.wander(boss: Enemy, frames: Int) = move(
    boss,
    MathUtils.clamp(boss.x + MathUtils.random(-60f, 60f), -120f, 120f),
    MathUtils.clamp(boss.y + MathUtils.random(-20f, 20f), 100f, 180f),
    frames
)
