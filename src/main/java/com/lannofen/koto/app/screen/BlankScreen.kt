/*
 * A black, silent transition screen: once its fade-in delay ends, it forwards to the screen named
 * in SystemFlag.redirect, if one is set.
 */
package com.lannofen.koto.app.screen

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.*
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.app
import com.lannofen.koto.util.getRegion

class BlankScreen : BasicScreen(
    bgmId = null,
    backgroundTexture = getRegion("ui/blank.png")
) {
    init {
        background.setColor(Color.BLACK)
    }

    override fun fadeIn(oldScreen: KotoScreen?, duration: Float) {
        app.input.addProcessor(input)
        blocker.blocking = false
        state = ScreenState.FADING_IN
        show()

        st.root.clearActions()
        st.root.color.a = 1F
        st.root.addAction(sequence(delay(duration), Actions.run {
            state = ScreenState.SHOWN

            // The redirect is used once: redirectDuration is cleared only when it was used, and
            // redirect is cleared after setScreen, so a later fade-in stays here unless a new
            // target is set.
            if (SystemFlag.redirect != null) {
                if (SystemFlag.redirectDuration != null) {
                    app.setScreen(SystemFlag.redirect!!, SystemFlag.redirectDuration!!)
                    SystemFlag.redirectDuration = null
                } else {
                    app.setScreen(SystemFlag.redirect!!)
                }

                SystemFlag.redirect = null
            }
        }))
    }

    override fun onQuit() {}
}
