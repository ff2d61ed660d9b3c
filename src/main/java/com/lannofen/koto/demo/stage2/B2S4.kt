/*
 * ZJLBoss's spell B2S4 puts up a cut-in, moves the boss to (0, 144) and casts, then loops with no
 * exit of its own. Every 90 ticks the loop fires a ring of stars whose bullets each get
 * angularVel(turn, 200).
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.Cutin
import com.lannofen.koto.stg.pattern.angularVel
import com.lannofen.koto.stg.pattern.cast
import com.lannofen.koto.stg.pattern.cast2
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import com.lannofen.koto.util.random
import com.lannofen.koto.util.ring

/**
 * The boss's last spell card: rings of stars that curl as they spread.
 */
object B2S4 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    override val name: String = "B2S4"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val health: Float
        get() = 9000f
    /**
     * 60 seconds at 60 ticks a second, so 3600 ticks.
     */
    override val maxTime: Int = 60 * 60
    override val bonus: Long
        get() = defaultBonus(2)

    override fun spell(): Task = CoroutineTask {
        val boss = this@B2S4.boss
        game.stage.addDrawable(Cutin(getRegion("portrait/zjl/smile.png")))
        move(boss, 0f, 144f, 60)
        cast(boss.x, boss.y)
        wait(120)
        var turn = 0.3f
        while (true) {
            cast2(boss.x, boss.y)
            SE.play("bossshoot", 0.1f)
            // difficultySelect picks 16, 24, 32 or 40 stars; at 24 they sit 15 degrees apart,
            // starting from a random angle.
            ring(
                "DS_STAR_M_YELLOW", boss.x, boss.y, 20f, difficultySelect(16, 24, 32, 40), random(0f, 360f), 0f, 2f
            ).bullets.forEach { it.angularVel(turn, 200) }
            // Every other ring curls the other way.
            turn = -turn
            wait(90)
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(4) { ZJLBoss() }
}
