/*
 * Checks pieces of the HUD: a dialog that steps one line per SHOT press,
 * StarGraphStateMachineTexture passing through its centre state, and a boss health bar that draws
 * only while visible and treats its last phase as the spell card.
 */
package com.lannofen.koto.stg

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.lannofen.koto.Harness
import com.lannofen.koto.demo.stage2.B2S1
import com.lannofen.koto.demo.stage2.M2S1
import com.lannofen.koto.demo.stage2.Stage2DialogXGN
import com.lannofen.koto.demo.stage2.ZJLBoss
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.StarGraphStateMachineTexture
import com.lannofen.koto.util.A
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

class HudTest {
    @Test
    fun `a dialog moves one line per SHOT press and leaves the HUD after its last`() {
        Harness.start("B2S1", "normal", "xgn")
        // The dialog is started by hand in the practice game's context, and one step puts it on
        // the HUD.
        Harness.gl { Stage2DialogXGN.build().start(game.context) }
        Harness.step()
        val dialog = Harness.gl { game.hud.drawables.filterIsInstance<Dialog>().single() }
        for (i in 1..14) {
            // Character i - 1 of the string gives line i's speaker: x means xgn, and any other
            // character means zjl.
            val line = listOf(bundle["game.dialog.stage2.xgn.dialog$i"], if ("xzxxxzzzzxzxzz"[i - 1] == 'x') "xgn" else "zjl")
            Harness.step(5)
            // X, a CANCEL key, must leave line i showing.
            Harness.tap(Keys.X)
            Harness.gl {
                assertEquals(line, listOf(dialog.text, dialog.speaker))
                Harness.koto.input.keyDown(Keys.Z)
            }
            // Held for several frames, it is still one press.
            Harness.step(4)
            Harness.gl { Harness.koto.input.keyUp(Keys.Z) }
        }
        // The 14th press ends the dialog and takes it off the HUD.
        Harness.gl { assertFalse(dialog in game.hud.drawables) }
    }

    @Test
    fun `the sprite goes from left to right through the centre, each change taking its target's time`() = Harness.gl {
        val atlas: TextureAtlas = A["sprite/zjl.atlas"]
        // The centre state takes 5 ticks, left takes 7 and right takes 9.
        val m = StarGraphStateMachineTexture(atlas, "zjl", "_center", 5)
        m.branches["left"] = StarGraphStateMachineTexture.Branch("_movingLeft", 7)
        m.branches["right"] = StarGraphStateMachineTexture.Branch("_movingRight", 9)
        m.build()
        // The texture must stay on [from] for [ticks] updates towards [target], and then be [to].
        fun go(target: String, ticks: Int, from: String, to: String) {
            repeat(ticks) {
                assertSame(atlas.findRegion("zjl_$from"), m.texture, "$target after $it")
                m.update(target)
            }
            assertSame(atlas.findRegion("zjl_$to"), m.texture)
        }
        go("left", 7, "center", "movingLeft")
        // Moving right from the left state first goes back through the centre, which takes the
        // centre's 5.
        go("right", 5, "movingLeft", "center")
        go("right", 9, "center", "movingRight")
    }

    @Test
    fun `the health bar draws the health left only while visible, and the last phase is the card`() = Harness.gl {
        val widths = ArrayList<Float>()
        // Records the fourth argument of every draw call; any other Batch call does nothing and
        // returns null.
        val batch = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Batch::class.java)) { _, m, a ->
            if (m.name == "draw") widths += a[3] as Float
            null
        } as Batch
        val boss = ZJLBoss()
        boss.maxHealth = 100f
        boss.health = 25f
        boss.healthBar.visible = false
        boss.healthBar.draw(batch, 1f)
        assertTrue(widths.isEmpty())
        boss.healthBar.visible = true
        boss.healthBar.draw(batch, 1f)
        // Visible at 25 of 100 health, the bar makes one draw call, with width 92.
        assertEquals(listOf(92f), widths)
        boss.healthBar.startWithSpell(M2S1, B2S1)
        // The last phase passed to startWithSpell is the spell card, and the earlier one is not.
        assertEquals(listOf(false, true), listOf(M2S1, B2S1).map(boss.healthBar::isSpellCard))
    }
}
