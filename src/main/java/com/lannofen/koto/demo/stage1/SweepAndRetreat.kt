/*
 * Moves the enemy in, fires a rotating stream of needles, holds, moves it out and kills it.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.create
import com.lannofen.koto.util.random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * 敌人移动到 (targetX, 0) → 逐帧发射螺旋针弹 → 停留 → 移到 (targetX, 500) 后消失，演示 create + move + yield 叠加用法。
 */
suspend fun CoroutineScope.sweepAndRetreat(targetX: Float) {
    enemy.apply {
        move(this, targetX, 0f, 60)

        // One needle is fired per frame over 40 frames. The base angle grows by 16 per shot, up to
        // 624 on the last, plus random jitter of ±5.
        repeat(40) {
            create(
                "DS_NEEDLE_BLUE",
                x, y,
                3f,
                it * 16f + random(-5f, 5f)
            )

            yield()
        }

        wait(300)
        // x stays at targetX, so the exit is a straight vertical move.
        move(this, targetX, 500f, 60)

        kill()
    }
}
