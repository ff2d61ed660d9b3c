/*
 * Plays the pcman conversation, in which "pc" speaks before "zjl" is shown. Between the third and
 * fourth lines the music switches to track 4, and its name display appears on the HUD while the
 * dialog keeps running.
 */
package com.lannofen.koto.demo.stage2

import com.lannofen.koto.demo.portrait.PCPlayerPortrait
import com.lannofen.koto.demo.portrait.ZJLPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game

object Stage2DialogPCMan : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        val dialog = Dialog()
        dialog.addPortrait(PCPlayerPortrait())
        dialog.addPortrait(ZJLPortrait())
        dialog.start()
        dialog.setVariant("pc", "smile")
        dialog.show("pc")
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman.dialog1"])
        // "zjl" appears only after pc's first line, unlike Stage2DialogPC2, where both are shown
        // before any text.
        dialog.setVariant("zjl", "smile")
        dialog.show("zjl")
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.pcman.dialog2"])
        dialog.setTextAndWait("pc", bundle["game.dialog.stage2.pcman.dialog3"])
        BGM.play(4, true)
        // This display is placed at y = 300, while Stage2 adds its display without setting y.
        game.hud.addDrawable(BGMNameDisplay(4).apply { y = 300f })
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.pcman.dialog4"])
        dialog.setTextAndWait("zjl", bundle["game.dialog.stage2.pcman.dialog5"])
        dialog.end()
    }
}
