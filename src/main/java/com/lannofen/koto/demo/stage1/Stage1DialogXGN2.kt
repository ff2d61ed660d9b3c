/*
 * Builds a coroutine task that plays a short scripted exchange: it registers two portraits, starts
 * the dialog, shows both speakers with the "smile" variant, has "xgn" speak three localized lines
 * and then ends the dialog.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.demo.portrait.XGNPlayerPortrait
import com.lannofen.koto.demo.portrait.ZYQPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.bundle

object Stage1DialogXGN2 : TaskBuilder {

    override fun build(): Task {

        return CoroutineTask {

            val dialog = Dialog()

            // add portraits
            dialog.addPortrait(XGNPlayerPortrait())
            dialog.addPortrait(ZYQPortrait())

            dialog.start()

            dialog.setVariant("xgn", "smile")
            dialog.show("xgn")

            dialog.setVariant("zyq", "smile")
            dialog.show("zyq")

            // These calls run in sequence, so each setTextAndWait returns before the next line's
            // text is set, and end is called only after the third line.
            dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn2.dialog1"])
            dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn2.dialog2"])
            dialog.setTextAndWait("xgn", bundle["game.dialog.stage1.xgn2.dialog3"])

            dialog.end()
        }
    }
}
