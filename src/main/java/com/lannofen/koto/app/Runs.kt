package com.lannofen.koto.app

import com.lannofen.koto.demo.stage2.B2S1
import com.lannofen.koto.demo.stage2.B2S2
import com.lannofen.koto.demo.stage2.B2S3
import com.lannofen.koto.demo.stage2.M2S1
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.game

/** A spell's practice, started again each time it ends. */
fun practice(spell: BasicSpell<*>) = CoroutineTask {
    while (true) {
        attachAndWait(spell.buildSpellPractice())
        game.boss?.kill()
        game.bossNameDisplay.hide()
        wait(60)
    }
}

/** What the game screen plays for each launcher word. */
val RUNS: Map<String, () -> Task?> = linkedMapOf(
    "game" to { null },
    *listOf(M2S1, B2S1, B2S2, B2S3).map { spell -> spell.name to { practice(spell) } }.toTypedArray()
)
