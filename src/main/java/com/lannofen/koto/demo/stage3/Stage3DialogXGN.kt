/*
 * Builds a task that plays a scripted exchange between the xgn and yp portraits. Each line comes
 * from the bundle under the numbered keys dialog1 through dialog22, read in ascending order. Both
 * portraits are registered before start(), and end() is the final call, so every line falls
 * between them. After dialog19 the music switches to track 6 and its name display is shown.
 */
package com.lannofen.koto.demo.stage3

import com.lannofen.koto.demo.portrait.XGNPlayerPortrait
import com.lannofen.koto.demo.portrait.YPPortrait
import com.lannofen.koto.stg.dialog.Dialog
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game

object Stage3DialogXGN : TaskBuilder
{
    override fun build(): Task
    {
        return CoroutineTask {
            with(Dialog()) {
                addPortrait(XGNPlayerPortrait())
                addPortrait(YPPortrait())

                start()
                setVariant("xgn", "smile")
                show("xgn")
                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog1"])

                setVariant("yp", "smile")
                show("yp")
                setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog2"])

                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog3"])
                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog4"])

                // The range is inclusive, so yp speaks eight lines in a row, keys dialog5 through
                // dialog12.
                for (i in 5..12) {
                    setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog$i"])
                }
                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog13"])

                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog14"])
                setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog15"])
                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog16"])

                // Covers keys dialog17, dialog18 and dialog19, all spoken by yp.
                for (i in 17..19) {
                    setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog$i"])
                }
                BGM.play(6, true)
                // The name display is placed at y = 300 instead of its default position. The track
                // change lands between dialog19 and dialog20.
                game.hud.addDrawable(BGMNameDisplay(6).apply { y = 300f })
                setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog20"])
                setTextAndWait("yp", bundle["game.dialog.stage3.xgn.dialog21"])
                setTextAndWait("xgn", bundle["game.dialog.stage3.xgn.dialog22"])
                end()
            }
        }
    }
}
