/*
 * Checks player movement, shot damage on a fairy, and a miss with the safety period after it, each
 * on a fresh game screen driven through Harness.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.Input.Keys
import com.lannofen.koto.Harness
import com.lannofen.koto.util.game
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.towards
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class HitTest {
    @Test
    fun `an arrow moves the player at full speed, Shift slows it, and the field's edge stops it`() {
        Harness.start("game")
        // Holds [keys] for [ticks] frames, releases them and returns the player's x.
        fun hold(vararg keys: Int, ticks: Int): Float {
            gl { keys.forEach { Harness.koto.input.keyDown(it) } }
            step(ticks)
            return gl { keys.forEach { Harness.koto.input.keyUp(it) }; game.player.x }
        }
        assertEquals(-45f, hold(Keys.LEFT, ticks = 10))
        // With Shift, the player moves 20 in 10 ticks, which is 2 a tick.
        assertEquals(-65f, hold(Keys.LEFT, Keys.SHIFT_LEFT, ticks = 10))
        // 100 ticks to the right end at the field's edge, 184.
        assertEquals(184f, hold(Keys.RIGHT, ticks = 100))
    }

    @Test
    fun `held shot wears a fairy down, kills and removes it, and scores`() {
        Harness.start("game")
        val e = gl { fairy(0f, 0f) }
        val hp = ArrayList<Float>()
        try {
            gl { Harness.koto.input.keyDown(Keys.Z) }
            repeat(60) { step(); gl { hp += e.health } }
        } finally {
            gl { Harness.koto.input.keyUp(Keys.Z) }
        }
        // Both shots of a pair hit, 10 each.
        assertEquals((120 downTo 0 step 20).map { it.toFloat() }, hp.distinct())
        gl { assertFalse(e.alive || e in game.enemies); assertEquals(500L, game.score) }
    }

    @Test
    fun `a bullet reaching the player is a miss that clears destroyable bullets, then 120 ticks of safety`() {
        Harness.start("game")
        val (other, kept) = gl {
            towards("DS_BALL_S_RED", 0f, -100f, playerX, playerY, 5f)
            // One far off, and one that sits on the player once its 40-tick delay is over.
            ball(100f, 100f, 0f) to ball(0f, -180f, 0f, destroyable = false, delay = 40)
        }
        var t = 0
        while (gl { game.misses } == 0 && t < 60) { step(); t++ }
        // The miss fades the destroyable bullets, which stop being harmful, while kept is not
        // faded.
        gl { assertEquals(1, game.misses); assertTrue(other.fading > 0 && !other.harmful && kept.fading == 0) }
        step(10)
        // 10 frames later the faded bullets are gone.
        gl { assertEquals(listOf(kept), game.bullets) }
        step(109)
        // 119 frames after the miss, kept is harmful again, yet no second miss has been counted.
        gl { assertTrue(kept.harmful); assertEquals(1, game.misses) }
        step()
        // Frame 120 ends the safety period, and kept, still on the player, makes the second miss.
        gl { assertEquals(2, game.misses); assertEquals(listOf(kept), game.bullets) }
    }
}
