/*
 * Supplies this stage section as a Task: build wraps taskBody in a CoroutineTask.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder
import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.waitForFinish
import kotlinx.coroutines.CoroutineScope

object MidStage1 : TaskBuilder {

    override fun build(): Task {
        return CoroutineTask {
            taskBody()
        }
    }

    suspend fun CoroutineScope.taskBody() {
        // taskBody suspends here until the child task running midStage1Task finishes.
        task { midStage1Task() }.waitForFinish()
    }
}
