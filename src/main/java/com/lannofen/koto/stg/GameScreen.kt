package com.lannofen.koto.stg

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.math.Matrix4
import com.crashinvaders.vfx.VfxManager
import com.lannofen.koto.app.screen.KotoScreen
import com.lannofen.koto.app.screen.ScreenState
import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.graphics.Boss
import com.lannofen.koto.stg.graphics.BossNameDisplay
import com.lannofen.koto.stg.graphics.Enemy
import com.lannofen.koto.stg.graphics.Layer
import com.lannofen.koto.stg.task.FrameDispatcher
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.app
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getFont
import com.lannofen.koto.util.random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The STG screen: one game tick per frame on the field, and the HUD beside it. It plays the task
 * [run] builds.
 */
class GameScreen(run: () -> Task) : KotoScreen {
    override var state = ScreenState.HIDDEN
    /** Frames of the current fade, and how many are left. */
    private var fadeFrames = 0
    private var fadeLeft = 0

    private val dispatcher = FrameDispatcher()
    private var failure: Throwable? = null
    /** Every task of this screen is under it, so they all end with the screen. */
    val root = SupervisorJob()
    val context: CoroutineContext =
        dispatcher + root + CoroutineExceptionHandler { _, e -> if (failure == null) failure = e }

    /** Field layers (field units) and the HUD layer (window units, origin at the field's centre). */
    val background = Layer()
    val stage = Layer()
    val hud = Layer()
    val bullets = ArrayList<Bullet>()
    private val newBullets = ArrayList<Bullet>()
    val enemies = ArrayList<Enemy>()
    private val newEnemies = ArrayList<Enemy>()
    var boss: Boss? = null
        private set
    val bossNameDisplay = BossNameDisplay()

    val player: Player
    /** Ticks the field still shakes. */
    var shaking = 0
    var globalAlpha = 1f
    /** Above 0 the game ticks on every other frame only. */
    var slowMode = 0
    /** The field is drawn through it, so effects added here apply to the field alone. */
    val postVfx = VfxManager(Pixmap.Format.RGBA8888, 768, 896)
    var score = 0L
    var misses = 0
    private var chapterCount = 0
    var chapter = 0
        private set
    private var frame = 0
    private val fieldCamera = OrthographicCamera(384f, 448f)
    private val hudMatrix = Matrix4()

    init {
        game = this
        player = Player()
        run().start(context)
    }

    fun <T : Bullet> addBullet(bullet: T): T {
        newBullets += bullet
        return bullet
    }

    fun <T : Enemy> addEnemy(enemy: T): T {
        newEnemies += enemy
        return enemy
    }

    /** Bosses are kept apart from [enemies], so clearing those leaves the boss. */
    fun <T : Boss> addBoss(boss: T): T {
        this.boss = boss
        return boss
    }

    fun setChapterCount(n: Int) {
        chapterCount = n
    }

    fun newSegment(first: Boolean = false) {
        chapter = if (first) 1 else chapter + 1
    }

    /** Destroys the destroyable bullets, those made earlier in this tick and not yet listed too. */
    fun clearBullets() = (bullets + newBullets).forEach { if (it.destroyable) it.destroy() }

    /** A bullet touched the player. */
    fun miss() {
        misses++
        SE.play("miss")
        player.invincible = 120
        clearBullets()
    }

    fun tick() {
        dispatcher.tick()
        failure?.let { throw it }
        player.tick(enemies + listOfNotNull(boss))
        enemies.forEach { if (it.alive) it.tick() }
        boss?.tick()
        bullets.forEach { if (it.alive) it.tick() }
        if (player.invincible == 0 && bullets.any { it.hits(player.x, player.y, Player.RADIUS) }) miss()
        background.tick()
        stage.tick()
        hud.tick()
        if (shaking > 0) shaking--
        // The lists change only here, so the game and the tasks may walk them at any time.
        bullets.removeAll { !it.alive }
        bullets += newBullets
        newBullets.clear()
        enemies.removeAll { !it.alive }
        enemies += newEnemies
        newEnemies.clear()
        if (boss?.alive == false) boss = null
        background.commit()
        stage.commit()
        hud.commit()
    }

    override fun render(delta: Float) {
        frame++
        if (slowMode <= 0 || frame % 2 == 0) tick()
        // Like the other screens, it shows at once and fades out.
        val alpha = globalAlpha * if (state == ScreenState.FADING_OUT) fadeLeft.toFloat() / fadeFrames else 1f
        val batch = app.batch
        val shake = if (shaking > 0) 4f else 0f
        fieldCamera.position.set(random(-shake, shake), random(-shake, shake), 0f)
        fieldCamera.update()
        postVfx.update(delta)
        postVfx.cleanUpBuffers(FIELD_COLOR)
        postVfx.beginInputCapture()
        batch.projectionMatrix = fieldCamera.combined
        batch.begin()
        background.draw(batch, alpha)
        enemies.forEach { it.draw(batch, alpha) }
        boss?.draw(batch, alpha)
        player.draw(batch, alpha)
        bullets.forEach { if (it.alive) it.draw(batch, alpha) }
        stage.draw(batch, alpha)
        batch.end()
        postVfx.endInputCapture()
        postVfx.applyEffects()
        val vp = app.viewport
        val scale = vp.screenWidth / 1440f
        postVfx.renderToScreen(
            vp.screenX + (FIELD_X * scale).toInt(), vp.screenY + (FIELD_Y * scale).toInt(),
            (FIELD_WIDTH * scale).toInt(), (FIELD_HEIGHT * scale).toInt()
        )
        vp.apply()
        batch.projectionMatrix = hudMatrix.set(vp.camera.combined).translate(FIELD_X + FIELD_WIDTH / 2, FIELD_Y + FIELD_HEIGHT / 2, 0f)
        batch.begin()
        hud.draw(batch, alpha)
        bossNameDisplay.draw(batch, alpha)
        batch.projectionMatrix = vp.camera.combined
        val font = getFont(32, bundle["font.title"])
        font.setColor(1f, 1f, 1f, alpha)
        font.draw(batch, "${bundle["game.hud.score"]}  $score", 960f, 1000f)
        font.draw(batch, "${bundle["game.hud.miss"]}  $misses", 960f, 950f)
        if (chapterCount > 0) font.draw(batch, "${bundle["game.hud.chapter"]}  $chapter / $chapterCount", 960f, 900f)
        font.draw(batch, SystemFlag.difficulty.name, 960f, 850f)
        batch.end()
        if (fadeLeft > 0) fadeLeft--
        else if (state == ScreenState.FADING_IN) state = ScreenState.SHOWN
        else if (state == ScreenState.FADING_OUT) hide()
    }

    private fun fade(state: ScreenState, duration: Float) {
        this.state = state
        fadeFrames = (duration * 60).toInt()
        fadeLeft = fadeFrames
    }

    override fun fadeIn(oldScreen: KotoScreen?, duration: Float) = fade(ScreenState.FADING_IN, duration)

    override fun fadeOut(newScreen: KotoScreen?, duration: Float) = fade(ScreenState.FADING_OUT, duration)

    override fun show() {}

    override fun hide() {
        state = ScreenState.HIDDEN
    }

    override fun dispose() {
        root.cancel()
        postVfx.dispose()
    }

    companion object {
        /** The field's place in the 1440x1080 world: 384x448 units at 2.25 each. */
        const val FIELD_X = 36f
        const val FIELD_Y = 36f
        const val FIELD_WIDTH = 864f
        const val FIELD_HEIGHT = 1008f
        val FIELD_COLOR = Color(0.08f, 0.08f, 0.14f, 1f)
    }
}
