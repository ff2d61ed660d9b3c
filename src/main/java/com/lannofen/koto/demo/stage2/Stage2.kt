/*
 * Runs stage two as a single coroutine: it layers two scrolling tile backgrounds, starts music
 * track 3 with its name display, and fades global alpha from 0 to 1. It then blocks on the
 * MidStage2 task before the bonus, a pause and a fade-out.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.graphics.TileBackground
import com.lannofen.koto.stg.pattern.interpolate
import com.lannofen.koto.stg.task.BasicStage
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.game
import com.lannofen.koto.util.region

object Stage2 : BasicStage() {
    override fun stage(): CoroutineTask = CoroutineTask {
        game.background.addDrawable(TileBackground(region("st2/code.png"), -10000, scrollY = 2f))
        // This layer scrolls against the first one (-3 against 2) and fills only a band 128 high
        // placed at y = -64.
        game.background.addDrawable(
            TileBackground(region("st2/ad.png"), -10000, scrollY = -3f, y = -64f, height = 128f)
        )
        BGM.play(3, true)
        game.hud.addDrawable(BGMNameDisplay(3))
        interpolate(0f, 1f, 60) { game.globalAlpha = it }
        attachAndWait(MidStage2.build())
        defaultBonus(2)
        wait(60)
        interpolate(1f, 0f, 60) { game.globalAlpha = it }
        // The backgrounds are cleared only after alpha has reached 0, so they vanish while unseen.
        game.background.clear()
    }

    override val name: String = "stage2"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
}
