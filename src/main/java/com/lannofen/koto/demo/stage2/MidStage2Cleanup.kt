package com.lannofen.koto.demo.stage2

import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.stg.task.waitForFinish
import com.lannofen.koto.util.game
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.midStage2Cleanup() {
    // Rằng buộc: Body của mid-boss kết thúc trước khi cleanup hoạt động
    waitForFinish(task { MidStage2Body() })
    wait(300)
    // Only bullets present once wait(300) ends are destroyed; any spawned afterwards survive.
    game.bullets.forEach { it.destroy() }
}
