package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder

object MidStage2 : TaskBuilder {
    override fun build(): Task = CoroutineTask {
        // The four patterns run one after another in this single coroutine, and each returns only
        // after its own movement, shots and kill finish.
        enemyDiagonalEntry(this)
        enemyAimedShot(this)
        enemyRingShot(this)
        enemyVolleyLoop(this)
    }
}
