/*
 * A base scene2d screen: one Stage on the shared viewport and batch holds an optional background
 * and a group of rising particles spawned in render. fadeIn registers the input multiplexer with
 * app.input and fadeOut removes it, so only a showing screen hears keys. Both fades move state
 * through timed actions on the stage root, so those state changes happen only while render keeps
 * calling act.
 */
package com.lannofen.koto.app.screen

import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.*
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.InputBlocker
import com.lannofen.koto.util.KeyListener
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.VK
import com.lannofen.koto.util.app
import com.lannofen.koto.util.getRegion
import ktx.actors.along
import ktx.actors.plus
import ktx.actors.plusAssign
import java.util.Random

open class BasicScreen(
    private val bgmId: Int? = -1,
    backgroundTexture: TextureRegion? = null,
    var snowflake: Boolean = true,
) : KotoScreen {
    val blocker = InputBlocker()
    lateinit var background: Image
    val st: Stage = Stage(app.viewport, app.batch).apply {
        this.isDebugAll = false
    }
    /**
     * The blocker is asked before the stage, and the cancel-key listener comes last and calls
     * onQuit, which subclasses override.
     */
    val input = InputMultiplexer().apply {
        this.addProcessor(blocker)
        this.addProcessor(st)
        this.addProcessor(KeyListener(VK.CANCEL) {
            onQuit()
        })
    }
    override var state: ScreenState = ScreenState.HIDDEN

    // background
    val gpSnowFlake = Group()
    val rng = Random()

    /**
     * Without a texture, background stays uninitialised; the particle group is added after it so
     * the particles draw on top.
     */
    init {
        if (backgroundTexture != null) {
            background = Image(backgroundTexture)
            background.zIndex = 0
            background.setBounds(0F, 0F, 1440F, 1080F)
            st += background
        }
        st += gpSnowFlake
    }

    var t = 0
    override fun render(delta: Float) {
        t++
        if (t % 10 == 0 && snowflake) {
            val image = Image(getRegion("particle/zyqhead.jpg"))
            image.setPosition(rng.nextFloat() * 1440, rng.nextFloat() * 1080)
            image.setSize(64F, 64F)
            image.scaleX = 1 + rng.nextFloat() * 0.5F
            image.scaleY = image.scaleX
            image.color.a = 0F
            // along runs the 400-unit rise in parallel with the 0.5 s fade in, 4 s hold and 0.5 s
            // fade out, so both end at 5 s, and then the image removes itself.
            image.addAction(
                moveBy(0F, 400F, 5F) along (fadeIn(0.5F) + delay(4F) + fadeOut(0.5F))
                        + removeActor()
            )
            gpSnowFlake += image
        }

        st.act(delta)
        st.draw()
    }

    override fun show() {
        // -1 keeps whatever music is playing; any other value, null included, goes to BGM.play.
        if (bgmId == -1) return
        BGM.play(bgmId)
    }

    override fun hide() {
        state = ScreenState.HIDDEN
    }

    override fun fadeOut(newScreen: KotoScreen?, duration: Float) {
        app.input.removeProcessor(input)
        blocker.blocking = true
        state = ScreenState.FADING_OUT

        // Clearing drops a pending fade-in step that would otherwise set SHOWN partway through the
        // fade-out.
        st.root.clearActions()
        st.root.addAction(
            sequence(
                fadeOut(
                    duration,
                    Interpolation.pow3Out
                ), Actions.run { hide() })
        )
    }

    override fun fadeIn(oldScreen: KotoScreen?, duration: Float) {
        app.input.addProcessor(input)
        blocker.blocking = false
        state = ScreenState.FADING_IN
        show()

        st.root.clearActions()
        // Resetting alpha undoes an earlier fade-out; this fade-in only waits duration and then
        // sets SHOWN.
        st.root.color.a = 1F
        st.root.addAction(sequence(delay(duration), Actions.run { state = ScreenState.SHOWN }))
    }

    override fun dispose() {
        st.dispose()
    }

    open fun onQuit() {
        SE.play("cancel")
    }
}
