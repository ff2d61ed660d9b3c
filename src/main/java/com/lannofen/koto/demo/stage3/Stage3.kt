/*
 * Runs the final stage as one coroutine, with each step in order. It installs a spinning
 * background, starts music track 5 with its name display, and fades the global alpha in. It then
 * hands the background to MidStage3 and waits for that stage's task to finish. Last, it awards a
 * bonus, fades out and clears the background.
 */
package com.lannofen.koto.demo.stage3

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.demo.graphics.SpinningBackground
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.task.BasicStage
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.game
import com.lannofen.koto.util.region

object Stage3 : BasicStage()
{
    /**
     * Assigned only once the stage coroutine starts. Because it is lateinit, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var spin: SpinningBackground

    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val name: String = "stage3"
    override val isFinalStage: Boolean = true

    override fun stage(): CoroutineTask
    {
        return CoroutineTask {
            spin = SpinningBackground(region("st3/map.png"), -100)
            game.background.addDrawable(spin)
            BGM.play(5, true)
            game.hud.addDrawable(BGMNameDisplay(5))

            interpolate(0f, 1f, 60) {
                game.globalAlpha = it
            }

            // This is set before MidStage3.build() is called, so MidStage3 holds the same
            // background instance that was added to the game background.
            MidStage3.spin = spin

            attachAndWait(MidStage3.build())

            defaultBonus(6)
            wait(60)

            interpolate(1f, 0f, 60) {
                game.globalAlpha = it
            }

            game.background.clear()
        }
    }
}
