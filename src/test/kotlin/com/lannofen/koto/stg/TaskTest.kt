/*
 * Checks the tick timing of coroutine tasks and that child tasks stop with their owner. It covers
 * how many ticks yield, wait, move, interpolate and the acceleration helpers take. Small helpers
 * wrap Harness so each test can start a CoroutineTask in game.context, spawn a fairy or a ball,
 * advance with step and read state inside gl. The expected numbers rely on a started task running
 * its body at once, up to its first suspension, before any step.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Interpolation
import com.lannofen.koto.Harness
import com.lannofen.koto.stg.bullet.BasicBullet
import com.lannofen.koto.stg.graphics.BasicEnemy
import com.lannofen.koto.stg.graphics.BasicEnemyTexture
import com.lannofen.koto.stg.pattern.accelerateTo
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.*
import com.lannofen.koto.util.A
import com.lannofen.koto.util.defaultShotSheet
import com.lannofen.koto.util.dist
import com.lannofen.koto.util.game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

fun <T> gl(block: () -> T) = Harness.gl(block)
fun step(n: Int = 1) = Harness.step(n)
fun go(block: suspend CoroutineScope.() -> Unit) = CoroutineTask(block).start(game.context)
fun fairy(x: Float, y: Float) = game.addEnemy(
    BasicEnemy(x, y, BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_red"), 120f, 5, 0)
)
/**
 * Angle 90 with a positive speed moves the ball toward increasing y, which the last test measures.
 */
fun ball(x: Float, y: Float, speed: Float, destroyable: Boolean = true, delay: Int = 0) = game.addBullet(
    BasicBullet(x, y, speed, 90f, defaultShotSheet["DS_BALL_S_RED"], delay = delay, destroyable = destroyable)
)

class TaskTest {
    @Test
    fun `yield waits one tick and wait(n) n ticks`() {
        Harness.start("game")
        val log = StringBuilder()
        gl { go { log.append('a'); yield(); log.append('b'); wait(3); log.append('c') } }
        // Index 0 is read before any step, so "a" shows the body ran up to yield on start. 'b'
        // comes at step 1, and wait(3) then resumes at step 4.
        val seen = (0..5).map { if (it > 0) step(); gl { log.toString() } }
        assertEquals(listOf("a", "ab", "ab", "ab", "abc", "abc"), seen)
    }

    @Test
    fun `tasks end with their parent task, enemy or bullet`() {
        Harness.start("game")
        val runs = IntArray(4)
        // This never returns, so a counter stops only when its task is cancelled or its owner
        // dies.
        suspend fun count(i: Int): Nothing { while (true) { runs[i]++; yield() } }
        val (parent, e, b) = gl {
            val p = go {
                task { count(0) }
                CoroutineTask { count(1) }.attachAndWait()
            }
            Triple(p, fairy(0f, 100f).task { count(2) }, ball(0f, 100f, 0f).task { count(3) })
        }
        step(3)
        // Each counter reaches four: one run at start plus one per step.
        assertEquals(listOf(4, 4, 4, 4), gl { runs.toList() })
        gl { parent.cancel(); e.kill(); b.kill() }
        step(3)
        // Unchanged counts show that cancelling the parent also stopped both children, the one
        // made by task and the attached one.
        assertEquals(listOf(4, 4, 4, 4), gl { runs.toList() })
        gl { assertTrue(parent.finished); assertTrue(game.enemies.isEmpty() && game.bullets.isEmpty()) }
    }

    @Test
    fun `waitForFinish and attachAndWait resume only after the child ends`() {
        Harness.start("game")
        val log = ArrayList<String>()
        gl {
            go {
                val c1 = task { wait(4); log += "c1" }
                c1.waitForFinish(); log += "w1 ${c1.finished}"
                val c2 = CoroutineTask { wait(4); log += "c2" }
                c2.attachAndWait(); log += "w2 ${c2.finished}"
            }
        }
        step(20)
        assertEquals(listOf("c1", "w1 true", "c2", "w2 true"), gl { log.toList() })
    }

    @Test
    fun `move and interpolate arrive exactly after the stated ticks`() {
        Harness.start("game")
        val xs = ArrayList<Float>()
        val done = BooleanArray(2)
        val e = gl { fairy(-40f, 100f) }
        gl {
            go { interpolate(10f, 70f, 6, Interpolation.pow2) { xs += it }; done[0] = true }
            go { move(e, 60f, -20f, 30); done[1] = true }
        }
        val left = (1..30).map { step(); gl { Triple(dist(e.x, e.y, 60f, -20f), done[0], done[1]) } }
        assertEquals((1..6).map { Interpolation.pow2.apply(10f, 70f, it / 6f) }, gl { xs.toList() })
        // The 6-tick interpolation finishes on the sixth step (index 5), not the fifth. The
        // 30-tick move likewise finishes on index 29.
        assertEquals(listOf(false, true), listOf(left[4].second, left[5].second))
        assertEquals(listOf(false, true), listOf(left[28].third, left[29].third))
        assertEquals(Pair(60f, -20f), gl { e.x to e.y })
        // sineOut: every tick closes less of the distance than the one before.
        val steps = left.zipWithNext { a, b -> a.first - b.first }.take(28)
        assertTrue(steps.zipWithNext().all { (a, b) -> b < a && b > 0 }, "$steps")
    }

    @Test
    fun `accelerateTo and accTill reach the target speed and hold it`() {
        Harness.start("game")
        val (up, down) = gl { ball(0f, 0f, 1f) to ball(0f, -50f, 3f) }
        gl { up.accelerateTo(0.7f, 3f); down.task { down.accTill(0.5f, -1f) } }
        val speeds = (1..6).map { step(); gl { up.speed to down.speed } }
        // The first read already includes 0.7 twice, once from the start run and once from step 1,
        // giving 2.4. The next step would reach 3.1 and is capped at 3.
        assertEquals(listOf(1f + 0.7f + 0.7f, 3f, 3f, 3f, 3f, 3f), speeds.map { it.first })
        // Starting from 3 at -1 per tick, the speed is 2 at start and 1 after step 1. The next
        // value, 0, is clamped to the 0.5 target.
        assertEquals(listOf(1f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f), speeds.map { it.second })
        val y = gl { up.y }
        step()
        // At a held speed of 3 and angle 90, y advances by exactly 3 per tick.
        assertEquals(3f, gl { up.y } - y, 1e-4f)
    }
}
