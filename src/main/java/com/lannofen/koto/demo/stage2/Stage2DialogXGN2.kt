/*
 * Builds a shorter stage 2 exchange between the same two portraits as one coroutine task, with no
 * music change.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.demo.portrait.XGNPlayerPortrait
import com.lannofen.koto.demo.portrait.ZJLPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.bundle

object Stage2DialogXGN2 : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(XGNPlayerPortrait())
        dialog.addPortrait(ZJLPortrait())
        dialog.start()
        dialog.setVariant("xgn", "smile")
        dialog.show("xgn")
        // Unlike Stage2DialogXGN, both setVariant and show() calls come before any text.
        dialog.setVariant("zjl", "smile")
        dialog.show("zjl")
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn2.dialog1"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn2.dialog2"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn2.dialog3"])
        dialog.setTextAndWait("xgn", bundle["game.dialog.stage2.xgn2.dialog4"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.xgn2.dialog5"])
        // End() follows the fifth line, so new lines of script go above it.
        dialog.end()
    }
}
