/*
 * Checks bullet patterns by stepping a fresh game and reading positions, counts and angles each
 * tick. It covers a demo fairy's sweepAndRetreat, the geometry of ring both directly and in a
 * LUNATIC demo, and laser segments that turn together through a shared RNGBank.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.math.MathUtils
import com.lannofen.koto.Harness
import com.lannofen.koto.demo.stage1.sweepAndRetreat
import com.lannofen.koto.demo.stage2.midStage2Fire5
import com.lannofen.koto.stg.bullet.BasicBullet
import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.*
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import kotlin.math.abs

class PatternTest {
    @Test
    fun `sweepAndRetreat moves in, fires 40 needles one a tick, waits 300, leaves and is removed`() {
        Harness.start("game")
        val e = gl { fairy(-100f, 200f).task { sweepAndRetreat(60f) } }
        val counts = ArrayList<Int>()
        val needles = ArrayList<Bullet>()
        var last = 0f to 0f
        val at = (1..460).map {
            step()
            gl {
                counts += game.bullets.size
                // At tick 100 all 40 needles exist, and the last one fired shows where the fairy
                // stood.
                if (it == 100) needles += game.bullets.also { b -> last = b.last().x to b.last().y }
                Triple(e.x, e.y, e in game.enemies)
            }
        }
        // There are no bullets for 59 ticks, then one new needle each tick from 60 to 99, and none
        // at tick 100.
        assertEquals(List(59) { 0 } + (1..40) + 40, counts.subList(0, 100))
        assertEquals(List(341) { Triple(60f, 0f, true) }, at.subList(58, 399)) // ticks 59..399
        assertEquals(60f to 0f, last)
        // Needle k heads at 16k degrees, give or take 5.
        gl { needles.forEachIndexed { k, b -> assertTrue(abs(b.angle - 16f * k) <= 5.001f, "needle $k: ${b.angle}") } }
        // At tick 459 the fairy is at (60, 500) and still listed; by tick 460 it has been removed.
        assertEquals(Triple(60f, 500f, true), at[458])
        assertFalse(at[459].third)
    }

    @Test
    fun `ring puts count bullets evenly at radius round the centre, heading outwards`() {
        Harness.start("game")
        val r = gl { ring("DS_BALL_S_RED", 30f, 40f, 25f, 12, 15f, 0f, 2f) }
        step()
        // One step adds the 12 bullets to the game in ring order.
        gl { assertEquals(r.bullets.toList(), game.bullets) }
        step(20)
        val d = gl { dist(30f, 40f, r.bullets[0].x, r.bullets[0].y) }
        assertEquals(25f + 2f * 10, d, 1e-3f) // 20 ticks in the list, the first 10 the spawn delay
        gl {
            // The bullets are 360 / 12 = 30 degrees apart, starting from startAngle 15.
            r.bullets.forEachIndexed { k, b ->
                assertEquals(15f + 30f * k, b.angle, 1e-3f)
                // Each bullet sits on its own heading, at distance d from the centre.
                assertEquals(30f + d * cos(b.angle), b.x, 1e-3f)
                assertEquals(40f + d * sin(b.angle), b.y, 1e-3f)
            }
        }
        // A demo ring: 40 on LUNATIC, radius 10 round where its first moveBy took the fairy.
        try {
            Harness.start("game", "lunatic")
            gl { fairy(0f, 100f).task { midStage2Fire5() } }
            step(30)
            gl {
                assertEquals(40, game.bullets.size)
                game.bullets.forEach { assertEquals(10f, dist(-50f, 80f, it.x, it.y), 1e-3f) }
            }
        } finally {
            // difficultySelect reads this global, so LUNATIC must not carry into later tests.
            SystemFlag.difficulty = GameDifficulty.NORMAL
        }
    }

    @Test
    fun `laser segments are made one a tick, only the first is the head, and all turn alike`() {
        Harness.start("game")
        val made = ArrayList<Int>()
        val angles = HashMap<Int, ArrayList<Float>>()
        gl {
            // An owner that outlives the laser, whose CoroutineTask runs in the owner's context.
            val owner = go { wait(1000) }
            MathUtils.random.setSeed(7)
            // Keyed by tick, so the ox-th tick of segment k reuses the head's draw and flips at
            // the same ticks.
            val bank = RNGBank<Int>()
            // A step of 3 over a length of 40 gives (40 / 3).toInt() = 13 segments, with i running
            // from 0 to 12.
            laser(owner, 3f, 40f) { i ->
                made += i
                BasicBullet(0f, 0f, 2f, 60f, defaultShotSheet["DS_SCALE_RED"], destroyable = false).task {
                    var omega = 4f
                    for (ox in 1..40) {
                        bullet.angle += omega
                        angles.getOrPut(i) { ArrayList() } += bullet.angle
                        if (bank.random(ox, 1f, 60f) <= 20f) omega = -omega
                        yield()
                    }
                }
            }
        }
        val count = (1..40).map { step(); gl { made.size } }
        // There are 2 segments after the first step, one more each step after that, and 13 from
        // the 12th step on.
        assertEquals((2..13) + List(28) { 13 }, count)
        gl {
            assertEquals(listOf(true) + List(12) { false }, game.bullets.map { (it as BasicBullet).isLaserHead })
            val head = angles.getValue(0)
            // At least one draw of 20 or less flipped omega, so the head turned back.
            assertTrue(head.zipWithNext().any { (a, b) -> b < a }, "no turn flipped: $head")
            // Later segments start later, so each one's angles match the head's first angles,
            // value for value.
            for (k in 1..12) assertEquals(head.subList(0, angles.getValue(k).size), angles[k])
        }
    }
}
