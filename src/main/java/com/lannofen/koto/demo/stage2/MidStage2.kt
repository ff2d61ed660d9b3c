package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import kotlinx.coroutines.CoroutineScope

object MidStage2 : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        // The waves and the boss, then their bullets are cleared.
        midStage2Cleanup()
    }
}

/** The fairy behaviours MidStage2Body gives its waves; each returns only after its own kill. */
fun greenFairyA(): suspend CoroutineScope.() -> Unit = {
    enemyDiagonalEntry(this)
}

fun blueFairyA(): suspend CoroutineScope.() -> Unit = {
    enemyAimedShot(this)
}

fun redFairyA(): suspend CoroutineScope.() -> Unit = {
    enemyRingShot(this)
}

fun redFairyB(): suspend CoroutineScope.() -> Unit = {
    enemyVolleyLoop(this)
}

fun greenFairyB(): suspend CoroutineScope.() -> Unit = {
    midStage2Fire5()
}

fun blueFairyB(): suspend CoroutineScope.() -> Unit = {
    midStage2Fire7()
}

fun blueFairyC(): suspend CoroutineScope.() -> Unit = {
    midStage2Fire6()
}
