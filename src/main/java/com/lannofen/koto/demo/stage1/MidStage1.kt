package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.waitForFinish
import kotlinx.coroutines.CoroutineScope

class MidStage1 {
    /**
     * Starts midStage1Task as a task and suspends until it finishes.
     */
    fun build(): suspend CoroutineScope.() -> Unit = {
        val task = task { midStage1Task() }
        task.waitForFinish()
    }
}
