/*
 * Builds a task that plays one stage 2 conversation between the xgn and zjl portraits as a single
 * coroutine. It creates a Dialog, registers both portraits and starts it before any speaker is
 * shown. Each speaker gets the smile variant and a show() call right before their first line.
 * Every line is read from the bundle by key and passed to setTextAndWait in script order. End()
 * runs after the last line.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.demo.portrait.XGNPlayerPortrait
import com.lannofen.koto.demo.portrait.ZJLPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game

object Stage2DialogXGN : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(XGNPlayerPortrait())
        dialog.addPortrait(ZJLPortrait())
        dialog.start()
        dialog.setVariant("xgn", "smile")
        dialog.show("xgn")
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog1"])
        dialog.setVariant("zjl", "smile")
        dialog.show("zjl")
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog2"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog3"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog4"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog5"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog6"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog7"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog8"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog9"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog10"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog11"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn.dialog12"])
        // Music track 4 starts after the twelfth line, inside the conversation. The BGMNameDisplay
        // on the next line is built with the same track number, so change both together. It is
        // placed at y = 300f on the HUD.
        BGM.play(4, true)
        game.hud.addDrawable(BGMNameDisplay(4).apply { y = 300f })
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog13"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn.dialog14"])
        dialog.end()
    }
}
