/*
 * Stage 3's boss fight runs as one task. YP is added, named and created; then xgn plays its dialog
 * while pc starts track 6. B3S3 runs with the health bar started for it, and after it ends the bar
 * and name are hidden, a cast plays, and the boss is killed.
 */
package com.lannofen.koto.demo.stage3

import com.lannofen.koto.demo.graphics.SpinningBackground
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.pattern.cast3
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.game

/**
 * Stage 3's boss: YP enters, speaks (xgn) or its track starts (pc), fights B3S3 and falls.
 */
object MidStage3 : TaskBuilder {
    /** Stage3's map; set before build(). */
    lateinit var spin: SpinningBackground

    override fun build(): Task = CoroutineTask {
        val boss = game.addBoss(YPBoss())
        game.bossNameDisplay.show(boss, 1)
        attachAndWait(boss.creationTask())
        if (SystemFlag.shottype == "xgn") attachAndWait(Stage3DialogXGN.build())
        else {
            BGM.play(6, true)
            game.hud.addDrawable(BGMNameDisplay(6).apply { y = 300f })
        }
        // The bar is started before B3S3's task is attached and awaited.
        boss.healthBar.startWithSpell(B3S3)
        attachAndWait(B3S3.build())
        boss.healthBar.visible = false
        game.bossNameDisplay.hide()
        cast3(boss.x, boss.y)
        boss.kill()
    }
}
