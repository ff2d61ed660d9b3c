package com.lannofen.koto.app

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.FitViewport
import com.lannofen.koto.app.screen.BlankScreen
import com.lannofen.koto.app.screen.CreditScreen
import com.lannofen.koto.app.screen.KotoScreen
import com.lannofen.koto.app.screen.ScreenState
import com.lannofen.koto.stg.GameScreen
import com.lannofen.koto.util.VK
import com.lannofen.koto.util.app

/**
 * The application: one shared batch and 1440x1080 viewport, the input multiplexer, and the
 * screens by name. [target] is the screen (or run) the command line chose.
 */
class KotoGame(var target: String = "game") : ApplicationAdapter() {
    lateinit var batch: SpriteBatch
    val viewport = FitViewport(1440f, 1080f)
    val input = InputMultiplexer()
    private val screens = HashMap<String, () -> KotoScreen>()
    /** Screens still drawn, oldest first: the one fading out stays under the one fading in. */
    val shown = ArrayList<KotoScreen>()
    var current: KotoScreen? = null
        private set

    override fun create() {
        app = this
        batch = SpriteBatch()
        input.addProcessor(VK.Tracker)
        Gdx.input.inputProcessor = input
        // Each visit builds its screen anew, so a credit roll or a run starts from its beginning.
        screens["blank"] = { BlankScreen() }
        screens["credit"] = { CreditScreen() }
        // The launcher's run is played once; a later visit plays the whole run.
        screens["game"] = { GameScreen(RUNS[target] ?: RUNS.getValue("game")).also { target = "game" } }
        setScreen(if (target == "credit") "credit" else "game")
    }

    fun setScreen(name: String, duration: Float = 0f) {
        val factory = screens[name] ?: return Gdx.app.error("koto", "no screen named $name")
        val old = current
        val new = factory()
        old?.fadeOut(new, duration)
        new.fadeIn(old, duration)
        current = new
        shown += new
    }

    override fun resize(width: Int, height: Int) = viewport.update(width, height, true)

    /** One frame: every screen that is not HIDDEN draws, at a fixed 60 frames a second. */
    override fun render() {
        ScreenUtils.clear(0f, 0f, 0f, 1f)
        viewport.apply()
        batch.projectionMatrix = viewport.camera.combined
        for (screen in shown.toList()) if (screen.state != ScreenState.HIDDEN) screen.render(1f / 60)
        shown.removeAll { (it.state == ScreenState.HIDDEN && it != current).also { gone -> if (gone) it.dispose() } }
        VK.endFrame()
    }
}
