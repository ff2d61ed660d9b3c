/*
 * Plays a scripted five-line exchange between the "pc" and "zjl" portraits. Both portraits are
 * registered, and both are shown smiling before any text. Each setTextAndWait call holds the
 * coroutine until that line is done, so the lines play strictly in order until end closes the
 * dialog.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.demo.portrait.PCPlayerPortrait
import com.lannofen.koto.demo.portrait.ZJLPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.bundle

object Stage2DialogPC2 : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(PCPlayerPortrait())
        dialog.addPortrait(ZJLPortrait())
        // Both portraits are added before start, and every later call names them by "pc" or "zjl".
        dialog.start()
        dialog.setVariant("pc", "smile")
        dialog.show("pc")
        dialog.setVariant("zjl", "smile")
        dialog.show("zjl")
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman2.dialog1"])
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman2.dialog2"])
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman2.dialog3"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.pcman2.dialog4"])
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman2.dialog5"])
        dialog.end()
    }
}
