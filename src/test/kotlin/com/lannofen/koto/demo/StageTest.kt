/*
 * Plays whole stages and spell practices frame by frame through play(), which keeps the player
 * invincible, taps SHOT, shoots down boss phases on request and logs dialogs and phases. Each
 * test's probe adds its own markers after every frame. Because note keeps only first sightings,
 * the final log gives the order in which things first happened, and each test checks it in one
 * assertion.
 */
package com.lannofen.koto.demo

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.math.MathUtils
import com.lannofen.koto.Harness
import com.lannofen.koto.app.screen.BlankScreen
import com.lannofen.koto.app.screen.CreditScreen
import com.lannofen.koto.app.screen.ScreenState
import com.lannofen.koto.demo.graphics.SpinningBackground
import com.lannofen.koto.demo.stage1.ZYQMidboss
import com.lannofen.koto.demo.stage2.ZJLBoss
import com.lannofen.koto.demo.stage3.YPBoss
import com.lannofen.koto.stg.GameScreen
import com.lannofen.koto.stg.bullet.StaticLaser
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.BasicBoss
import com.lannofen.koto.stg.graphics.Enemy
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.defaultShotSheet
import com.lannofen.koto.util.game
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.CsvSource
import org.junit.jupiter.params.provider.ValueSource

/**
 * Whole stages played frame by frame. What happens is logged in the order it is first seen: each
 * dialog line ("D:text"), each boss phase as it starts ("P:name", then shot down), and the markers
 * each test notes.
 */
class StageTest {
    private val log = mutableListOf<String>()

    /**
     * Skips when [now] is false or [s] is already logged, so a condition polled every frame is
     * recorded on the first frame it holds.
     */
    private fun note(s: String, now: Boolean = true) {
        if (now && s !in log) log += s
    }

    /**
     * Lets a marker depend on an earlier one; for example, "gone" only counts after "thin".
     */
    private fun seen(s: String) = s in log

    /**
     * The "D:" entries that play() logs for dialog lines in [range] of [key], read from the bundle
     * on the GL thread.
     */
    private fun lines(key: String, range: IntRange) = Harness.gl { range.map { "D:" + bundle["game.dialog.$key.dialog$it"] } }

    /**
     * Steps frames until [done], tapping SHOT every 4th; a running phase is shot down once [kill].
     * The player cannot be hit, as a miss clears the bullets. A frame draws in ~15 ms under Xvfb,
     * so the others of a shown, full-speed game screen only tick it.
     */
    private fun play(kill: () -> Boolean = { true }, probe: () -> Unit = {}, done: () -> Boolean) = Harness.gl {
        val k = Harness.koto
        // MathUtils.random backs random() in Maths.kt, so the fixed seed makes the patterns, and
        // with them the log, repeat from run to run.
        MathUtils.random.setSeed(1)
        for (f in 0 until 20000) {
            if (done()) return@gl
            // Reset every frame, so invincibility never runs out.
            game.player.invincible = 9
            val g = k.current as? GameScreen
            // On frames 1–3 of every 4, a shown, full-speed game screen is only ticked; frames 0,
            // 4, 8… and every frame on another screen or on a hidden or slowed game are rendered
            // with Z down.
            if (f % 4 != 0 && g?.state == ScreenState.SHOWN && g.slowMode == 0) g.tick()
            else {
                k.input.keyDown(Keys.Z)
                k.render()
                k.input.keyUp(Keys.Z)
            }
            probe()
            game.hud.drawables.filterIsInstance<Dialog>().forEach { note("D:" + it.text) }
            (game.boss as? BasicBoss)?.takeIf { it.health > 0 }?.let { b ->
                note("P:" + b.healthBar.phases.single { it.health == b.maxHealth }.name)
                // The phase logged above is the one whose health equals the boss's maxHealth, and
                // single fails if none or several match; [kill] decides whether the running phase
                // is zeroed now.
                if (kill()) b.health = 0f
            }
        }
        throw AssertionError("not done in 20000 frames: $log")
    }

    @ParameterizedTest
    @ValueSource(strings = ["xgn", "pc"])
    fun `stage 1 plays its fairies, the midboss's ring of lasers and the shottype's dialogs, then stage 2`(shot: String) {
        Harness.start("stage1", "normal", shot)
        // A set, so each fairy counts once however many frames it lives.
        val fairies = HashSet<Enemy>()
        play(probe = {
            val lasers = game.bullets.filterIsInstance<StaticLaser>()
            fairies += game.enemies
            note("fairy", game.enemies.isNotEmpty() && game.boss == null)
            note("zyq", game.boss is ZYQMidboss)
            note("laser", lasers.isNotEmpty())
            // The waves' bullets are gone once the dialog or ZYQ comes, until its ring.
            val bossComes = game.boss != null || game.hud.drawables.any { it is Dialog }
            note("stray", bossComes && !seen("laser") && game.bullets.isNotEmpty())
            note("thin", lasers.any { it.laserWidth in 0.5f..19.5f })
            note("gone", seen("thin") && lasers.isEmpty())
            note("bgm3", BGM.playing == 3)
        }) { seen("bgm3") }
        // The midboss's lasers: first seen, then one with a width between 0.5 and 19.5, then none
        // left.
        val ring = listOf("laser", "thin", "gone")
        // Only the xgn shottype has dialog before and around ZYQ; both shottypes end with their
        // own three lines and then track 3.
        assertEquals(
            if (shot == "xgn") listOf("fairy") + lines("stage1.xgn", 1..4) + "zyq" + lines("stage1.xgn", 5..16) +
                ring + lines("stage1.xgn2", 1..3) + "bgm3"
            else listOf("fairy", "zyq") + ring + lines("stage1.pcman2", 1..3) + "bgm3",
            log
        )
        assertEquals(14, fairies.size)
    }

    @Test
    fun `stage 2 plays its waves and ZJL's phases and dialogs in order, then stage 3`() {
        Harness.start("stage2", "normal", "xgn")
        // "killed" needs B2S4, the last phase, to have run before the boss is gone, and "dark"
        // needs the global alpha at 0 after that.
        play(probe = {
            note("fairy", game.enemies.isNotEmpty() && game.boss == null)
            note("zjl", game.boss is ZJLBoss)
            note("killed", seen("P:B2S4") && game.boss == null)
            note("dark", seen("killed") && game.globalAlpha == 0f)
            note("stage3", game.background.drawables.any { it is SpinningBackground })
        }) { seen("stage3") }
        // The midboss's two phases come before the dialog, and the boss's six come after it.
        assertEquals(
            listOf("fairy", "zjl", "P:M2N1", "P:M2S1") + lines("stage2.xgn", 1..14) +
                listOf("B2N1", "B2S1", "B2N2", "B2S2", "B2S3", "B2S4").map { "P:$it" } + "killed" +
                lines("stage2.xgn2", 1..5) + listOf("dark", "stage3"),
            log
        )
    }

    @Test
    fun `stage 3 plays YP's dialog and B3S3 into the credits, whose X starts a new run`() {
        Harness.start("stage3", "normal", "xgn")
        // Kept so that the new run can be told apart by identity.
        val first = Harness.gl { game }
        val blurred = { game.postVfx.anyEnabledEffects() }
        // Phases are only shot down once "blur" is seen, so B3S3 reaches its slow, blurred half
        // first.
        play(kill = { seen("blur") }, probe = {
            note("yp", game.boss is YPBoss)
            note("blur", blurred() && game.slowMode == 20)
            // Shot down in its slow, blurred half, the spell leaves neither behind.
            note("calm", seen("blur") && !blurred() && game.slowMode == 0)
            note("credit", Harness.koto.current is CreditScreen)
        }) { seen("credit") }
        // X on the credit screen fades it to a blank screen, which then starts the new run.
        Harness.tap(Keys.X)
        // Once a new game screen is current, this logs which track plays; run1 is expected.
        play(probe = {
            note("blank", Harness.koto.current is BlankScreen)
            note("run${BGM.playing}", Harness.koto.current === game && game !== first)
        }) { log.any { it.startsWith("run") } }
        assertEquals(listOf("yp") + lines("stage3.xgn", 1..22) + listOf("P:B3S3", "blur", "calm", "credit", "blank", "run1"), log)
    }

    @ParameterizedTest
    @CsvSource(
        "M2N1,DS_BALL_S_RED", "M2S1,DS_SCALE_RED", "B2N1,DS_BALL_M_RED", "B2S1,DS_BALL_M_A_BLUE", "B2N2,DS_SCALE_BLUE",
        "B2S2,DS_BILL_RED", "B2S3,DS_SCALE_RED", "B2S4,DS_STAR_M_YELLOW", "B3S3,DS_BILL_BLUE"
    )
    fun `a practice fires its pattern, ends when shot down and starts again`(spell: String, bullet: String) {
        Harness.start(spell, "normal", "xgn")
        // defaultShotSheet caches one ShotKind per name, so === matches this practice's bullets.
        val kind = defaultShotSheet[bullet]
        // The phase is shot down only after its bullet kind appears, so the pattern is known to
        // have fired.
        play(kill = { seen("shot") }, probe = {
            note("shot", game.bullets.any { it.shot === kind })
            note("gone", seen("shot") && game.boss == null)
            note("again", seen("gone") && game.boss != null)
        }) { seen("again") }
        // "again" shows that the practice puts a boss back after the first one is gone.
        assertEquals(listOf("P:$spell", "shot", "gone", "again"), log)
    }
}
