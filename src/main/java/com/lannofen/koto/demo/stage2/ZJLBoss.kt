/*
 * A stage-two boss that picks its sprite each tick from its horizontal motion or an action flag,
 * and shows a two-layer tiled backdrop during spell cards. createSpellBackground adds both layers
 * to the game background and fades them in over 20 ticks. removeSpellBackground takes the layers
 * out and turns distortion back on. The lateinit layers are set only by createSpellBackground, so
 * removal must follow creation.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.lannofen.koto.stg.graphics.BasicBoss
import com.lannofen.koto.stg.graphics.StarGraphStateMachineTexture
import com.lannofen.koto.stg.graphics.TileBackground
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.RunnableTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.util.A
import com.lannofen.koto.util.TRANSPARENT_HSV
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion

class ZJLBoss(
    x: Float = 300f, y: Float = 300f
) : BasicBoss(x, y, 45f) {
    override val name: String = "zjl"
    override val texture: TextureRegion
        get() = textureStateMachine.texture
    override val width = 48f
    override val height = 96f

    val textureStateMachine = StarGraphStateMachineTexture(A["sprite/zjl.atlas"], "zjl", "_center", 30)
    init {
        textureStateMachine.branches["left"] = StarGraphStateMachineTexture.Branch(suffix = "_movingLeft", transitionTime = 30)
        textureStateMachine.branches["right"] = StarGraphStateMachineTexture.Branch(suffix = "_movingRight", transitionTime = 30)
        textureStateMachine.branches["action"] = StarGraphStateMachineTexture.Branch(suffix = "_action", transitionTime = 30)
        // All three branches are registered before build() is called.
        textureStateMachine.build()
    }

    override fun createSpellBackground(): Task = CoroutineTask {
        // Distortion stays off while the spell layers are shown and is turned back on in
        // removeSpellBackground.
        useDistortionEffect = false

        spellBackground = TileBackground(
            getRegion("st2/spell_background.png"), -100,
            tileWidth = 384f, tileHeight = 448f,
            color = TRANSPARENT_HSV
        )
        spellForeground = TileBackground(
            getRegion("st2/flower.png"), -100,
            scrollX = -1f, scrollY = 1f,
            color = TRANSPARENT_HSV
        )
        game.background.addDrawable(spellBackground)
        game.background.addDrawable(spellForeground)

        // interpolation alpha value from 0 to 1 (duration=20 ticks)
        interpolate(0f, 1f, 20) {
            spellBackground.color.a = it
            // The flower layer reaches only half opacity: when the background is at alpha 1, the
            // flowers are at 0.5.
            spellForeground.color.a = it / 2
        }
    }
    override fun removeSpellBackground(): Task = RunnableTask {
        useDistortionEffect = true

        game.background.removeDrawable(spellBackground)
        game.background.removeDrawable(spellForeground)
    }

    var usingAction = false
    /**
     * usingAction outranks movement. Otherwise direction comes from comparing x with last tick's
     * oldX, so moving from 300 to 298 picks "left", and no change passes "".
     */
    override fun tick() {
        // update the texture based on the moving direction
        if (usingAction) textureStateMachine.update("action")
        else if (x < oldX) textureStateMachine.update("left")
        else if (x > oldX) textureStateMachine.update("right")
        else textureStateMachine.update("")
        // oldX is saved before super.tick(), so any movement there shows on the next tick.
        oldX = x
        super.tick()
    }

    /**
     * Starts at the spawn x, so the first tick reads as still unless x changed.
     */
    var oldX = x
    lateinit var spellBackground: TileBackground
    lateinit var spellForeground: TileBackground
}
