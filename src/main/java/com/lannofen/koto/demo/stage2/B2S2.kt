/*
 * Defines a boss spell for ZJLBoss. After a cutin and moving the boss to (0, 144), the spell loops
 * forever. Each cycle, seven arms of zero-speed bullets are laid out in twisted spirals around the
 * boss over several frames, held, then all accelerated at once, followed by a 400-frame pause. On
 * HARD and above, each cycle also fires four rings of spinning, curving stars. A shared bullet
 * list links the spawning tasks to the later acceleration, and a shared id counter picks bullet
 * colours.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.bullet.Bullet
import com.lannofen.koto.stg.graphics.Cutin
import com.lannofen.koto.stg.pattern.accelerate
import com.lannofen.koto.stg.pattern.angularVel
import com.lannofen.koto.stg.pattern.cast
import com.lannofen.koto.stg.pattern.cast2
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.cos
import com.lannofen.koto.util.create
import com.lannofen.koto.util.dist
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.random
import com.lannofen.koto.util.sin
import kotlinx.coroutines.yield

object B2S2 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {
    override val name: String = "B2S2"

    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE

    override val health: Float
        get() = 9000f

    override val maxTime: Int = 3600

    override val bonus: Long get() = defaultBonus(2)

    /**
     * Resets screen shake to 0 before the base teardown runs.
     */
    override fun terminate(): Task {
        game.shaking = 0
        return super.terminate()
    }

    override fun spell(): Task = CoroutineTask {
        val boss = this@B2S2.boss
        game.stage.addDrawable(Cutin(getRegion("portrait/zjl/smile.png")))

        move(boss, 0f, 144f, 60)

        cast(boss.x, boss.y)
        wait(120)

        // Colour names are picked by an id modulo 5, so consecutive arms and stars cycle through
        // these five.
        val col = arrayOf("RED", "BLUE", "GREEN", "SKY", "YELLOW")

        var id = 0

        while (true) {
            cast(boss.x, boss.y)

            run {
                val list = arrayListOf<Bullet>()
                // Degrees each step turns by, smaller on higher difficulties, so the arms curl
                // less there.
                val twist = difficultySelect(9, 8, 6, 3)
                with(random(0f, 360f)) {
                    // the step is added before each use, so the angles run from 60 to 420
                    var f = 0f
                    // With a 60-degree step from 0 to 360, this runs seven times, once per spiral
                    // arm.
                    while (f <= 360f) {
                        f += 60f
                        val a = f + this
                        id++
                        val mid = id
                        task {
                            // Each step yields once, so the hardest setting's 75 steps span 75
                            // frames.
                            for (i in 0 until difficultySelect(35, 45, 60, 75)) {
                                for (j in arrayOf(-i, i)) {
                                    // Both arms of a ring use radius 5*|j| and turn by twist degrees
                                    // per step. For example, j = 2 and twist = 9 puts the bullet 10
                                    // units out at a + 18°, jittered by ±5.
                                    val x = boss.x + 5 * j * cos(twist * j + a) + random(-5, 5)
                                    val y = boss.y + 5 * j * sin(twist * j + a) + random(-5, 5)
                                    if (dist(x, y, playerX, playerY) <= 30) continue
                                    // Steps up to 30 use BILL bullets facing j + a degrees, and
                                    // later ones use BUTTERFLY facing 3j + a. All spawn at speed 0
                                    // until the list is accelerated.
                                    val bullet = if (i <= 30) create("DS_BILL_" + col[mid % col.size], x, y, 0f, j + a)
                                    else create("DS_BUTTERFLY_" + col[mid % col.size], x, y, 0f, j * 3f + a)
                                    list.add(bullet)
                                }
                                yield()
                                SE.play("bossshoot", 0.1f)
                            }
                        }
                    }
                }
                // addons for HARD+
                if (difficultySelect(false, false, true, true)) {
                    // 加边星
                    task {
                        // Nothing waits between rings, so all four fire in the same frame, at
                        // speeds i * 0.5, from 1.0 to 2.5.
                        for (i in 2..5) {
                            with(random(0f, 360f)) {
                                var f = 0f
                                // A 20-degree step from 0 to 360 gives 19 directions per ring.
                                while (f <= 360f) {
                                    f += 20f
                                    val a = f + this
                                    id++
                                    create("DS_STAR_M_" + col[id % col.size], boss.x, boss.y, i * 0.5f, a).angularVel(0.5f, 300).task {
                                        while (true) {
                                            bullet.rotation += 6f
                                            yield()
                                        }
                                    }
                                    create("DS_STAR_M_" + col[id % col.size], boss.x, boss.y, i * 0.5f, a).angularVel(
                                        -0.5f,
                                        300
                                    ).task {
                                        while (true) {
                                            bullet.rotation += 6f
                                            yield()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // 200 frames outlast the longest arm task of 75 frames, so every arm bullet is in
                // the list before acceleration.
                wait(200)
                cast2(boss.x, boss.y)

                // Every held bullet from this cycle gets the same acceleration at once, releasing
                // the spirals together.
                list.forEach {
                    it.accelerate(0.03f, 60)
                }
            }

            wait(400)
        }
    }

    override fun buildSpellPractice(): Task {
        // The practice build is given a factory that creates a fresh ZJLBoss.
        return buildSpellPractice(4) {
            ZJLBoss()
        }
    }
}
