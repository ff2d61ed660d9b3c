/*
 * The task's bullet must be a StaticLaser, or the cast throws.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.bullet.StaticLaser
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.wait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * 静态激光等待 360 帧后逐帧变细，宽度归零后销毁。
 */
suspend fun CoroutineScope.fadeOutLaser() {
    (bullet as StaticLaser).apply {
        wait(360)

        // Each pass removes 1 and yields one frame, so a width of 2.5 goes to 1.5, 0.5 and then
        // -0.5 before the loop stops.
        while (laserWidth > 0f) {
            laserWidth -= 1f
            yield()
        }

        destroy()
    }
}
