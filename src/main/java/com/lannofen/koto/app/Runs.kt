package com.lannofen.koto.app

import com.lannofen.koto.demo.stage1.MidStage1
import com.lannofen.koto.demo.stage2.B2N1
import com.lannofen.koto.demo.stage2.B2N2
import com.lannofen.koto.demo.stage2.B2S1
import com.lannofen.koto.demo.stage2.B2S2
import com.lannofen.koto.demo.stage2.B2S3
import com.lannofen.koto.demo.stage2.B2S4
import com.lannofen.koto.demo.stage2.M2N1
import com.lannofen.koto.demo.stage2.M2S1
import com.lannofen.koto.demo.stage2.Stage2
import com.lannofen.koto.demo.stage3.B3S3
import com.lannofen.koto.demo.stage3.Stage3
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.BasicStage
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.app
import com.lannofen.koto.util.game

/** The stages of a run, in order; stage 1 is a plain TaskBuilder. */
private val STAGES = listOf(MidStage1, Stage2, Stage3)

/** The run from the stage at [from] on; the credits follow the final stage. */
fun runFrom(from: Int) = CoroutineTask {
    for (stage in STAGES.drop(from)) {
        attachAndWait(if (stage is BasicStage) stage.stage() else (stage as TaskBuilder).build())
        if (stage is BasicStage && stage.isFinalStage) app.setScreen("credit", 1f)
    }
}

/** A spell's practice, started again each time it ends. */
fun practice(spell: BasicSpell<*>) = CoroutineTask {
    while (true) {
        attachAndWait(spell.buildSpellPractice())
        game.boss?.kill()
        game.bossNameDisplay.hide()
        wait(60)
    }
}

/** What the game screen plays for each launcher word; nothing is built before the game starts. */
val RUNS: Map<String, () -> Task> = linkedMapOf(
    "game" to { runFrom(0) },
    "stage1" to { runFrom(0) },
    "stage2" to { runFrom(1) },
    "stage3" to { runFrom(2) },
    "M2N1" to { practice(M2N1) },
    "M2S1" to { practice(M2S1) },
    "B2N1" to { practice(B2N1) },
    "B2S1" to { practice(B2S1) },
    "B2N2" to { practice(B2N2) },
    "B2S2" to { practice(B2S2) },
    "B2S3" to { practice(B2S3) },
    "B2S4" to { practice(B2S4) },
    "B3S3" to { practice(B3S3) },
)
