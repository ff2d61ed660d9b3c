package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.TaskBuilder

object MidStage1 : TaskBuilder {

    override fun build(): Task {
        // Each build() call returns a new CoroutineTask that runs taskBody.
        return CoroutineTask {
            taskBody()
        }
    }
}
