/*
 * After a 60-frame wait, fires a fan of red missiles from the enemy toward the player, one per
 * angular offset, each starting at speed 5.
 */
package com.lannofen.koto.demo.stage1

import com.lannofen.koto.stg.pattern.accelerateTo
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.atan2
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import kotlinx.coroutines.CoroutineScope

/**
 * 瞄准玩家射出的扇形导弹，每枚导弹减速至最低速度 2；
 * 扇形密度随难度调整（易疏难密）。
 */
suspend fun CoroutineScope.aimedMissileRing() {
    wait(60)
    // A step of 20 gives offsets -20, 0 and 20, which is three missiles; a step of 10 gives -20 to
    // 20 in tens, which is five missiles.
    val angularStep: Int = difficultySelect(20, 20, 10, 10)

    for (shiftAngle in -20..20 step angularStep) {
        // The offset is added to this angle, so offset 0 heads straight at the player.
        val aimingAngle: Float = atan2(playerY - enemy.y, playerX - enemy.x)
        accelerateTo(
            create(
                "DS_MISSILE_RED",
                enemy.x,
                enemy.y,
                5f,
                shiftAngle + aimingAngle
            ),

            -0.05f,
            2f
        )
    }
}
