/*
 * Builds a short stage-one conversation as a task: a Dialog gets the PC player and ZYQ portraits
 * and is started. Both speakers get the "smile" variant and are shown, three bundle lines play,
 * and the dialog is ended.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.demo.portrait.PCPlayerPortrait
import com.lannofen.koto.demo.portrait.ZYQPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.bundle

object Stage1DialogPC2 : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(PCPlayerPortrait())
        dialog.addPortrait(ZYQPortrait())
        dialog.start()

        dialog.setVariant("pc", "smile")
        dialog.show("pc")
        dialog.setVariant("zyq", "smile")
        dialog.show("zyq")
        // The three lines run in sequence: dialog1 for "zyq", dialog2 for "pc", then dialog3 for
        // "zyq".
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.pcman2.dialog1"])
        dialog.setTextAndWait("pc", bundle["game.dialog.stage1.pcman2.dialog2"])
        dialog.setTextAndWait("zyq", bundle["game.dialog.stage1.pcman2.dialog3"])

        dialog.end()
    }
}
