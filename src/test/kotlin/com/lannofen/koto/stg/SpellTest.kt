/*
 * Runs a real game session of stage B2S1 and checks how a ZJLBoss spell card ends, by timing out
 * or by being shot down. The top-level until renders frames on the GL thread until a condition
 * holds. The tests combine it with Harness.step and direct game.tick calls. card() counts
 * TileBackground drawables, and the tests treat zero as the card having ended.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.Input.Keys
import com.lannofen.koto.Harness
import com.lannofen.koto.demo.stage2.B2S1
import com.lannofen.koto.demo.stage2.ZJLBoss
import com.lannofen.koto.stg.graphics.TileBackground
import com.lannofen.koto.util.game
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Renders frames until [cond] holds on the GL thread, failing after [max]; the frames taken. */
fun until(max: Int, cond: () -> Boolean): Int = Harness.gl {
    var n = 0
    while (!cond()) {
        // Because n++ < max allows exactly max renders before failing, the returned n counts
        // renders only; 0 means cond already held.
        check(n++ < max) { "not within $max frames" }
        Harness.koto.render()
    }
    n
}

class SpellTest {
    private val boss get() = game.boss as ZJLBoss
    private fun card() = game.background.drawables.count { it is TileBackground }

    /** Waits for a new boss's spell card to be running; that boss. */
    private fun cardRunning(): ZJLBoss {
        // A boss that is not a ZJLBoss, or a null circle, counts as 0, so rendering continues
        // while no such boss is present.
        until(300) { (game.boss as? ZJLBoss)?.spellAttackCircle?.left ?: 0 > 0 }
        return Harness.gl { boss }
    }

    @Test
    fun `a card timing out pays nothing and clears its background and bullets`() {
        Harness.start("B2S1", "normal", "xgn")
        cardRunning()
        // The huge invincibility count keeps hits from turning into a miss during the long run to
        // the time-out.
        Harness.gl { game.player.invincible = 1 shl 20 }
        // Ticks without drawing, for speed, up to near the time-out.
        Harness.gl { repeat(B2S1.maxTime - 30) { game.tick() } }
        // Adds the undrawn ticks back so the total can be compared with maxTime, allowing up to
        // five frames of slack.
        val frames = B2S1.maxTime - 30 + until(100) { card() == 0 }
        assertTrue(frames in B2S1.maxTime..B2S1.maxTime + 5, "ended after $frames")
        Harness.gl {
            assertEquals(0L, game.score)
            assertTrue(game.bullets.all { it.fading > 0 })
        }
        Harness.step(12)
        Harness.gl { assertTrue(game.bullets.isEmpty()) }
    }

    @Test
    fun `a card shot down pays its bonus once, and nothing after a miss`() {
        Harness.start("B2S1", "normal", "xgn")
        val first = cardRunning()
        Harness.step(200)
        Harness.gl {
            game.player.invincible = 1 shl 20
            first.health = 25f
            // Holding Z lets the player's shots finish the lowered health. keyUp sits in finally
            // so a failed wait does not leave the key held.
            Harness.koto.input.keyDown(Keys.Z)
        }
        try {
            until(60) { card() == 0 }
        } finally {
            Harness.gl { Harness.koto.input.keyUp(Keys.Z) }
        }
        Harness.step(100)
        Harness.gl { assertEquals(B2S1.bonus, game.score) }
        cardRunning()
        Harness.gl {
            // A miss during the second card must void its bonus, so the score stays at the first
            // card's bonus alone.
            game.miss()
            boss.health = 0f
        }
        until(10) { card() == 0 }
        Harness.step(10)
        Harness.gl { assertEquals(B2S1.bonus, game.score) }
    }
}
