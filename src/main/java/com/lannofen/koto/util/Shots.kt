package com.lannofen.koto.util

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameScreen
import com.lannofen.koto.stg.bullet.BasicBullet
import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.bullet.StaticLaser
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import kotlinx.coroutines.yield

/** The STG screen now playing; set when it is built. */
lateinit var game: GameScreen

val playerX get() = game.player.x
val playerY get() = game.player.y

@JvmName("currentPlayerX")
fun getPlayerX() = playerX

@JvmName("currentPlayerY")
fun getPlayerY() = playerY

/** A kind of shot: its sprite (white, tinted by [color]) and its hit radius. */
class ShotKind(sprite: String, val color: Color, val radius: Float) {
    val region: TextureRegion by lazy { getRegion("bullet/$sprite.png") }
}

/** Shot kinds by name, DS_<SHAPE>_<COLOUR>, e.g. DS_BALL_M_A_BLUE. */
object defaultShotSheet {
    private val radii = mapOf(
        "BALL_S" to 4f, "BALL_M" to 8f, "BALL_M_A" to 8f, "MISSILE" to 4f, "NEEDLE" to 2f,
        "BILL" to 3f, "BUTTERFLY" to 6f, "STAR_M" to 6f, "SCALE" to 3f, "KUNAI" to 3f
    )
    private val colors = mapOf(
        "RED" to RED_HSV, "BLUE" to BLUE_HSV, "GREEN" to GREEN_HSV, "YELLOW" to YELLOW_HSV,
        "WHITE" to WHITE_HSV, "SKY" to hsv(195f, 0.6f, 1f), "ORANGE" to hsv(30f, 0.8f, 1f),
        "PURPLE" to hsv(280f, 0.7f, 1f)
    )
    private val kinds = HashMap<String, ShotKind>()

    operator fun get(name: String): ShotKind = kinds.getOrPut(name) {
        val shape = name.removePrefix("DS_").substringBeforeLast('_')
        ShotKind(shape.lowercase(), colors.getValue(name.substringAfterLast('_')), radii.getValue(shape))
    }
}

/** Frames a new bullet shows before it moves and hits. */
const val SPAWN_DELAY = 10

fun create(
    name: String, x: Float, y: Float, speed: Float, angle: Float, color: Color? = null, delay: Int = SPAWN_DELAY
) = game.addBullet(BasicBullet(x, y, speed, angle, defaultShotSheet[name], color, delay))

fun towards(
    name: String, x: Float, y: Float, tx: Float, ty: Float, speed: Float, delay: Int = SPAWN_DELAY, tag: Int = 0
) = create(name, x, y, speed, atan2(x, y, tx, ty), delay = delay).apply { this.tag = tag }

class BulletRing(val bullets: Array<Bullet>)

/** [count] bullets evenly round (x, y) at [radius], each heading outwards and turned by [spin]. */
fun ring(
    name: String, x: Float, y: Float, radius: Float = 0f, count: Int, startAngle: Float = 0f, spin: Float = 0f,
    speed: Float = 0f, tag: Int = 0
): BulletRing {
    val bullets = Array<Bullet>(count)
    repeat(count) {
        val a = startAngle + 360f * it / count
        bullets.add(create(name, x + radius * cos(a), y + radius * sin(a), speed, a).apply {
            this.tag = tag
            rotation += spin
        })
    }
    return BulletRing(bullets)
}

fun staticLaser(
    shot: ShotKind, x: Float, y: Float, length: Float, width: Float, angle: Float, delay: Int = 60, toggleTime: Int = 20
) = game.addBullet(StaticLaser(x, y, length, width, angle, shot, delay, toggleTime))

/**
 * One laser of [length] / [step] segments: in [owner]'s task, [factory] makes one a tick; the first
 * is the head.
 */
fun laser(owner: Task, step: Float, length: Float, color: Color? = null, factory: (Int) -> Bullet) {
    CoroutineTask {
        for (i in 0 until (length / step).toInt()) {
            val segment = factory(i)
            (segment as? BasicBullet)?.isLaserHead = i == 0
            color?.let { segment.color.set(it) }
            game.addBullet(segment)
            yield()
        }
    }.start(owner.context)
}
