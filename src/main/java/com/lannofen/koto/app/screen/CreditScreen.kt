/*
 * Plays the credits as a frame-timed run of batches, each spelling bundle strings out as
 * per-character labels that flip in, stay for a given time and remove themselves. render first
 * runs the base screen, then counts timeout down once per frame; when it reaches zero or below, it
 * starts the next batch and sets how many frames to wait before the one after. Leaving goes
 * through the blank screen with a redirect to game.
 */
package com.lannofen.koto.app.screen

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions.*
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.utils.Align
import com.lannofen.koto.app.ui.fontScaleTo
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.VK
import com.lannofen.koto.util.WHITE_HSV
import com.lannofen.koto.util.app
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.getFont
import com.lannofen.koto.util.getRegion
import ktx.actors.plus
import ktx.actors.plusAssign

class CreditScreen : BasicScreen(8, getRegion("bg/credit.png")) {
    val creditGroup = Group()
    val titleStyle: LabelStyle
    val subtitleStyle: LabelStyle

    init {
        st += creditGroup

        titleStyle = LabelStyle(getFont(64, bundle["font.title"]), WHITE_HSV)
        subtitleStyle = LabelStyle(getFont(56, bundle["font.subtitle"]), WHITE_HSV)

        creditGroup.clear()
    }

    // one label per character, each flipping in after a short per-character delay
    fun addTitle(title: String, x: Float, y: Float, time: Float, style: LabelStyle, space: Float) {
        // Each character of the bundle text gets a cell space wide, starting at x; with x 100 and
        // space 40, the third character sits at 180. An X font scale of 0.01 keeps it nearly
        // invisible until its action runs.
        for ((id, char) in bundle[title].withIndex()) {
            val label = Label("$char", style)
            label.setPosition(x + space * id, y)
            label.setWidth(space)
            label.setAlignment(Align.center)
            label.setFontScaleX(0.01F)
            label.setOrigin(Align.center)

            // Character id waits id*0.1 s, then runs two rounds of two 0.05 s fontScaleTo steps
            // (first argument -1F, then 1F), holds for time seconds, shrinks back to 0.01 and
            // removes itself, so characters also leave staggered by 0.1 s each.
            label.addAction(
                delay(id * 0.1F) + repeat(
                    2,
                    fontScaleTo(-1F, 1F, 0.05F, Interpolation.sine) + fontScaleTo(
                        1F,
                        1F,
                        0.05F,
                        Interpolation.sine
                    )
                ) + delay(time) + fontScaleTo(0.01F, 1F, 0.05F, Interpolation.sine)
                        + removeActor()
            )
            creditGroup.addActor(label)
        }
    }

    /**
     * timeout starts at 0, so the first render brings it to -1 and batch 1 starts at once. Waits
     * are counted in frames: 60 * 10 is 600 render calls.
     */
    var timeout = 0
    var batch = 0
    override fun render(delta: Float) {
        super.render(delta)
        timeout--

        if (timeout >= 10000 && VK.SHOT.justPressed()) {
            onQuit()
            return
        }
        if (timeout <= 0) {
            batch++
            when (batch) {
                1 -> {
                    addTitle("ui.credit.title", 400F, 400F, 10F, titleStyle, 40F)
                    timeout = 60 * 10
                }

                2 -> {
                    addTitle("ui.credit.title1", 100F, 900F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    addTitle("ui.credit.nameA", 600F, 300F, 6F, subtitleStyle, 30F)
                    addTitle("ui.credit.nameK", 600F, 200F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                3 -> {
                    addTitle("ui.credit.title2", 100F, 900F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                4 -> {
                    addTitle("ui.credit.title3", 100F, 900F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                5 -> {
                    addTitle("ui.credit.title4", 100F, 900F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                6 -> {
                    addTitle("ui.credit.title5", 100F, 900F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    addTitle("ui.credit.nameZ", 600F, 300F, 6F, subtitleStyle, 30F)
                    addTitle("ui.credit.nameA", 600F, 200F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                // title6 is held 12 s while this batch waits only 6 s, so it is still on screen
                // alongside batch 8's title8.
                7 -> {
                    addTitle("ui.credit.title6", 100F, 900F, 12F, titleStyle, 40F)
                    addTitle("ui.credit.title7", 200F, 800F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameZ", 600F, 300F, 6F, subtitleStyle, 30F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                8 -> {
                    addTitle("ui.credit.title8", 200F, 800F, 6F, titleStyle, 40F)
                    addTitle("ui.credit.nameX", 600F, 400F, 6F, subtitleStyle, 30F)
                    timeout = 60 * 6
                }

                9 -> {
                    addTitle("ui.credit.text1", 50F, 600F, 15F, subtitleStyle, 30F)
                    addTitle("ui.credit.text2", 50F, 500F, 15F, subtitleStyle, 30F)
                    addTitle("ui.credit.text3", 50F, 400F, 15F, subtitleStyle, 30F)
                    addTitle("ui.credit.text4", 50F, 300F, 15F, subtitleStyle, 30F)
                    timeout = 60 * 15
                }

                10 -> {
                    // The 99999 s hold keeps title9 up for the rest of the screen, including while
                    // batch 11 shows.
                    addTitle("ui.credit.title9", 100F, 900F, 99999F, titleStyle, 40F)
                    addTitle("ui.credit.nameT", 50F, 400F, 10F, subtitleStyle, 30F)
                    addTitle("ui.credit.text5", 100F, 300F, 10F, subtitleStyle, 30F)

                    timeout = 60 * 10
                }

                11 -> {
                    addTitle("ui.credit.text10", 600F, 400F, 99999F, titleStyle, 60F)
                    // This wait is long enough that no later batch runs, and it also turns on the
                    // skip check above.
                    timeout = 9999999
                }
            }
        }
    }

    /**
     * Leaves a redirect to game with a 1 s fade, then fades to blank over 3 s; BlankScreen.fadeIn
     * uses the flags when its delay ends.
     */
    override fun onQuit() {
        SystemFlag.redirect = "game"
        SystemFlag.redirectDuration = 1F

        app.setScreen("blank", 3F)
    }
}
