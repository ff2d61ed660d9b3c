/*
 * Builds the XGN player's stage-one conversation as a task that brings in the ZYQ midboss partway
 * through. Four XGN lines play alone. Then the boss is added, its name display is shown and its
 * creation task is awaited before ZYQ's portrait appears. BGM track 2 starts before the last two
 * lines.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.demo.portrait.XGNPlayerPortrait
import com.lannofen.koto.demo.portrait.ZYQPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game

object Stage1DialogXGN : TaskBuilder {
    /**
     * Set only when the built task reaches the addBoss step; as lateinit, reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var boss: ZYQMidboss

    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(XGNPlayerPortrait())
        dialog.addPortrait(ZYQPortrait())
        dialog.start()

        dialog.setVariant("xgn", "smile")
        dialog.show("xgn")
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog1"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog2"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog3"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog4"])

        // addBoss returns the boss it was given, so the same instance is stored, shown and awaited
        // below.
        boss = game.addBoss(ZYQMidboss())
        game.bossNameDisplay.show(boss, 1)
        // ZYQ's portrait is shown only after this call returns.
        attachAndWait(boss.creationTask())
        dialog.setVariant("zyq", "smile")
        dialog.show("zyq")
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog5"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog6"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog7"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog8"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog9"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog10"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog11"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog12"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog13"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog14"])

        BGM.play(2, true)
        // The track number 2 matches the play call above; y is set before the display is added to
        // the HUD.
        game.hud.addDrawable(BGMNameDisplay(2).apply { y = 300f })

        dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn.dialog15"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.xgn.dialog16"])
        dialog.end()
    }
}
