/*
 * Three ZJLBoss non-spells share one plan: a 2400-tick limit, no bonus, and a move to (0, 144)
 * followed by an endless firing loop. They differ in their health and pattern: spiralling rings,
 * aimed fans after a wander, or a three-armed stream.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.pattern.wander
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.atan2
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.ring

/**
 * The midboss's non-spell: turning rings of small balls.
 */
object M2N1 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    override val name: String = "M2N1"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val health: Float
        get() = 6000f
    override val maxTime: Int = 40 * 60
    override val bonus: Long = 0L

    override fun spell(): Task = CoroutineTask {
        val boss = this@M2N1.boss
        move(boss, 0f, 144f, 60)
        var angle = 0f
        while (true) {
            // Rings leave every 20 ticks, three a second; a 16-ball ring spaces its balls 22.5
            // degrees apart.
            ring("DS_BALL_S_RED", boss.x, boss.y, 0f, difficultySelect(12, 16, 24, 32), angle, 0f, 2f)
            SE.play("bossshoot", 0.1f)
            // Each ring turns a little past the last, so the rings read as a slow spiral.
            angle += 7f
            wait(20)
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(3) { ZJLBoss() }
}

/**
 * The boss's first non-spell: fans of five aimed at the player between short moves.
 */
object B2N1 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    override val name: String = "B2N1"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val health: Float
        get() = 7000f
    override val maxTime: Int = 40 * 60
    override val bonus: Long = 0L

    override fun spell(): Task = CoroutineTask {
        val boss = this@B2N1.boss
        move(boss, 0f, 144f, 60)
        while (true) {
            wander(boss, 60)
            // A burst is 3 to 6 fans, 10 ticks apart, followed by 60 ticks of rest before the next
            // wander.
            repeat(difficultySelect(3, 4, 5, 6)) {
                // The aim is taken again before every fan, so a moving player is followed within a
                // burst. Each fan spans -24 to +24 degrees around the aim in 12-degree steps.
                val aim = atan2(boss.x, boss.y, playerX, playerY)
                for (i in -2..2) create("DS_BALL_M_RED", boss.x, boss.y, 3f, aim + i * 12f)
                SE.play("bossshoot", 0.1f)
                wait(10)
            }
            wait(60)
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(4) { ZJLBoss() }
}

/**
 * The boss's second non-spell: a three-armed spiral of scales.
 */
object B2N2 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    override val name: String = "B2N2"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val health: Float
        get() = 7000f
    override val maxTime: Int = 40 * 60
    override val bonus: Long = 0L

    override fun spell(): Task = CoroutineTask {
        val boss = this@B2N2.boss
        move(boss, 0f, 144f, 60)
        var angle = 0f
        while (true) {
            // The arms are 120 degrees apart, and the spiral turns 13, 11, 9 or 7 degrees every 4
            // ticks. At 7 degrees a full turn takes about 51 steps, or about 206 ticks, so a
            // smaller step packs each arm tighter.
            for (arm in 0 until 3) create("DS_SCALE_BLUE", boss.x, boss.y, 2.5f, angle + arm * 120f)
            SE.play("bossshoot", 0.1f)
            angle += difficultySelect(13f, 11f, 9f, 7f)
            wait(4)
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(4) { ZJLBoss() }
}
