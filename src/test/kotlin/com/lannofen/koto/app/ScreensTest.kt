/*
 * Drives the menu screens through Harness: the credit screen's timed batches, cancelling from
 * credits into a blank screen that follows SystemFlag's redirect, a GridButton's styles, and
 * BasicScreen's fades with its input blocker. Each test starts the launcher itself and reads state
 * back through gl, so screen objects are only touched on the GL thread. The redirect fields are
 * global and the window is shared by every test, so they are cleared before each one.
 */
package com.lannofen.koto.app

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.lannofen.koto.Harness
import com.lannofen.koto.Harness.gl
import com.lannofen.koto.Harness.step
import com.lannofen.koto.app.screen.BasicScreen
import com.lannofen.koto.app.screen.BlankScreen
import com.lannofen.koto.app.screen.CreditScreen
import com.lannofen.koto.app.screen.ScreenState.*
import com.lannofen.koto.app.ui.Grid
import com.lannofen.koto.app.ui.GridButton
import com.lannofen.koto.stg.GameScreen
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.bundle
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ScreensTest {
    @BeforeEach
    fun clearFlags() {
        // A redirect left over from another test would send a later blank screen elsewhere.
        SystemFlag.redirect = null
        SystemFlag.redirectDuration = null
    }

    /**
     * Renders only [s] with a fixed 1/60 s delta and skips the rest of koto, so n = 30 is half a
     * second of fade.
     */
    private fun frames(s: BasicScreen, n: Int) = gl { repeat(n) { s.render(1f / 60) } }

    private fun credit() = Harness.start("credit").let { k -> gl { k.current as CreditScreen } }

    @Test
    fun creditBatchesAdvanceInFrameOrder() {
        val c = credit()
        val texts = { gl { c.creditGroup.children.joinToString("") { (it as Label).text } } }
        step()
        assertEquals(1, gl { c.batch })
        assertEquals(bundle["ui.credit.title"], texts())
        // Batch 1 holds for 600 frames: it is still 1 after 1 + 599 steps and turns 2 on the
        // 601st.
        step(599)
        assertEquals(1, gl { c.batch })
        step()
        assertEquals(2, gl { c.batch })
        // Batch 2's labels are appended after the title, which stays on.
        val batch2 = listOf("title1", "nameX", "nameA", "nameK").joinToString("") { bundle["ui.credit.$it"] }
        assertEquals(bundle["ui.credit.title"] + batch2, texts())
        // Batch 2 holds for 360 frames, so 3 arrives on frame 961.
        step(359)
        assertEquals(2, gl { c.batch })
        step()
        assertEquals(3, gl { c.batch })
    }

    @Test
    fun cancelOnCreditsFadesToBlankAndSetsRedirect() {
        val c = credit()
        val koto = Harness.koto
        // X is a CANCEL key, held for exactly one rendered frame.
        Harness.tap(Keys.X)
        val blank = gl { koto.current!! }
        assertInstanceOf(BlankScreen::class.java, blank)
        assertEquals("game", SystemFlag.redirect)
        assertEquals(1f, SystemFlag.redirectDuration)
        assertEquals(FADING_OUT, gl { c.state })
        assertEquals(FADING_IN, gl { blank.state })
        step(180) // 3 s of fade, plus one frame for the float sum and one for the sequence
        assertEquals(FADING_OUT, gl { c.state })
        // The fading credit screen stays in koto.shown until it reaches HIDDEN, and leaves it on
        // that same frame.
        assertTrue(gl { c in koto.shown })
        step()
        assertEquals(HIDDEN, gl { c.state })
        assertFalse(gl { c in koto.shown })
        // Its fade-in done, the blank screen follows the redirect to a new run.
        assertInstanceOf(GameScreen::class.java, gl { koto.current })
        assertEquals(FADING_OUT, gl { blank.state })
        assertNull(SystemFlag.redirect)
    }

    @Test
    fun blankRedirectsOnceAfterItsFadeIn() {
        val koto = Harness.start("credit")
        SystemFlag.redirect = "credit"
        SystemFlag.redirectDuration = 1f
        val blank = gl { koto.setScreen("blank", 3f); koto.current }
        // A 3 s fade-in keeps the blank screen current through 181 steps, and the redirect is
        // followed on the next.
        step(181)
        assertSame(blank, gl { koto.current })
        step()
        assertInstanceOf(CreditScreen::class.java, gl { koto.current })
        assertNull(SystemFlag.redirect)
        assertNull(SystemFlag.redirectDuration)
        // With the redirect consumed, a second blank screen stays put and settles in SHOWN.
        val again = gl { koto.setScreen("blank", 3f); koto.current!! }
        step(240)
        assertSame(again, gl { koto.current })
        assertEquals(SHOWN, gl { again.state })
    }

    @Test
    fun gridButtonFollowsStateEnabledAndGrid() = gl {
        val grid = Grid()
        var runs = 0
        val a = GridButton("A", 48) { runs++ }
        // ignoreParent lets b keep its active style when the grid is made inactive.
        val b = GridButton("B", 48, ignoreParent = true)
        grid.add(a)
        grid.add(b)
        assertSame(a.inactiveStyle, a.style)
        a.activate()
        b.activate()
        assertSame(a.activeStyle, a.style)
        grid.active = false
        assertSame(a.inactiveStyle, a.style)
        assertSame(b.activeStyle, b.style)
        // An inactive grid changes only the look; trigger still runs the block.
        a.trigger()
        assertEquals(1, runs)

        a.disable()
        grid.active = true
        // Disabled, a shows a third style whose font has less red than the white inactive one,
        // even with the grid active again, and trigger no longer runs the block.
        assertNotSame(a.activeStyle, a.style)
        assertTrue(a.style.fontColor.r < a.inactiveStyle.fontColor.r)
        assertEquals(Color(1f, 1f, 1f, 1f), a.inactiveStyle.fontColor)
        // Color.WHITE is a shared, mutable libGDX constant; this checks that the dimming wrote
        // into neither it nor the inactive style.
        assertEquals(Color(1f, 1f, 1f, 1f), Color.WHITE)
        a.trigger()
        assertEquals(1, runs)
    }

    @Test
    fun fadeOutDuringFadeInNeverShowsAndFadeInResetsAlpha() {
        val koto = Harness.start("credit")
        val s = gl { BasicScreen(snowflake = false) }
        gl { s.fadeIn(null, 1f) }
        frames(s, 30)
        assertEquals(FADING_IN, gl { s.state })
        gl { s.fadeOut(null, 1f) }
        // fadeOut drops the screen's input from the multiplexer at once, even mid fade-in.
        assertFalse(gl { s.input in koto.input.processors })
        frames(s, 40)
        assertEquals(FADING_OUT, gl { s.state })
        // 40 frames into a 1 s fade-out the root alpha is partway, neither 0 nor 1.
        assertTrue(gl { s.st.root.color.a } in 0.01f..0.99f)
        frames(s, 22)
        assertEquals(HIDDEN, gl { s.state })
        gl { s.fadeIn(null, 0.5f) }
        // fadeIn restores the root alpha to 1 immediately and puts the input back.
        assertEquals(1f, gl { s.st.root.color.a })
        assertTrue(gl { s.input in koto.input.processors })
        frames(s, 30)
        assertEquals(FADING_IN, gl { s.state })
        frames(s, 1)
        // 30 frames of 1/60 s add up to the 0.5 s, yet SHOWN only comes on the 31st.
        assertEquals(SHOWN, gl { s.state })
    }

    @Test
    fun blockerTakesKeysWhileFadingOut() {
        Harness.start("credit")
        var quits = 0
        val s = gl { object : BasicScreen() { override fun onQuit() { quits++ } } }
        gl { s.fadeIn(null, 0f) }
        // While shown, a key that is not a CANCEL key passes through unconsumed.
        assertFalse(gl { s.input.keyDown(Keys.A) })
        gl { s.input.keyDown(Keys.X) }
        assertEquals(1, quits)
        gl { s.fadeOut(null, 1f) }
        // While fading out, the blocker consumes every key, so ESCAPE, also a CANCEL key, no
        // longer reaches onQuit.
        assertTrue(gl { s.input.keyDown(Keys.A) })
        gl { s.input.keyDown(Keys.ESCAPE) }
        assertEquals(1, quits)
    }
}
