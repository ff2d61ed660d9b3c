/*
 * Runs a timed boss spell as a coroutine: the boss moves into place and casts, then a background
 * task sends a wave of rotating lasers every 600 frames. Meanwhile the main loop starts a new
 * bullet ring every 15 frames. Each ring has its own colour and rotation offset. Difficulty sets
 * how fast the lasers turn and how dense each ring is.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.Cutin
import com.lannofen.koto.stg.pattern.cast
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.ascend
import com.lannofen.koto.util.atan2
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.create
import com.lannofen.koto.util.defaultShotSheet
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import com.lannofen.koto.util.random
import com.lannofen.koto.util.sin
import com.lannofen.koto.util.staticLaser
import kotlinx.coroutines.yield

object B2S1 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    /**
     * 60 * 60 gives 3600 frames, in the same units as wait and the per-frame yield calls below.
     */
    override val maxTime: Int = 60 * 60
    override val name: String = "B2S1"
    override val health: Float
        get() = 9000f
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val bonus: Long
        get() = defaultBonus(2)

    override fun terminate(): Task {
        // Resets screen shaking before the base termination runs, so no shaking is left over once
        // the spell ends.
        game.shaking = 0
        return super.terminate()
    }

    override fun spell(): Task = CoroutineTask {
        val boss = this@B2S1.boss
        game.stage.addDrawable(Cutin(getRegion("portrait/zjl/smile.png")))
        move(boss, 0f, 144f, 60)
        cast(boss.x, boss.y)
        wait(120)
        task {
            // rotation direction flips every wave and is shared by all lasers still alive
            var direction = 1
            while (true) {
                // One base angle per wave, 270 plus up to 15 either way (for example 262.4),
                // shared by every laser in that wave.
                val a = 270 + random(-15f, 15f)
                direction = -direction
                ascend(-500f, 1000f, 100f) {
                    val laser = staticLaser(defaultShotSheet["DS_BALL_M_A_BLUE"], it, 400f, 1200f, 20f, a, delay = 180)
                    laser.task {
                        repeat(60 * 5) {
                            // Over 300 frames the per-frame steps add up to the chosen difficulty
                            // value, so on the last option each laser turns 30 in total (30 / 300
                            // = 0.1 per frame).
                            laser.angle += direction * difficultySelect(5f, 15f, 20f, 30f) / 300f
                            yield()
                        }
                        // Narrows the laser by 1 per frame for 20 frames, then removes it.
                        repeat(20) {
                            laser.laserWidth -= 1f
                            yield()
                        }
                        laser.destroy()
                    }
                }
                wait(600)
            }
        }
        val col = arrayOf("RED", "BLUE", "GREEN", "SKY", "YELLOW")
        var id = 0
        var angle = 0f
        while (true) {
            task {
                // Captures the angle and colour for this ring, because the ring fires across
                // several frames while the outer loop keeps advancing them.
                val angleT = angle
                val idT = id
                // The step sets bullets per ring: 360 / 30 gives 12 on the first option and 72 on
                // the last, and the yield releases one bullet per frame.
                ascend(0f, 360f, difficultySelect(30f, 20f, 10f, 5f)) { i ->
                    val x = boss.x + 120 * cos(i + angleT + random(-5, 5) + 90)
                    val y = boss.y + 60 * sin(i + random(-5, 5) + 90)
                    // id modulo the colour count cycles the colours, so id 7 gives index 2, GREEN.
                    create("DS_BALL_S_" + col[idT % col.size], x, y, 2f, atan2(x, y, boss.x, boss.y))
                    SE.play("bossshoot", 0.1f)
                    yield()
                }
            }
            wait(15)
            id++
            angle += 38.633f
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(4) {
        ZJLBoss()
    }

}
