/*
 * A boss spell that loops forever through two phases. First it fires eight colour waves of bullet
 * rings from the boss; each bullet changes speed, turns and speeds up again. Then it turns on a
 * shared motion-blur effect and game.slowMode and fires four widening kunai rings centred on the
 * player. At the end of each loop it turns the blur and slow mode off again. terminate clears the
 * blur, slowMode and shaking, so the global game state is reset even if the spell ends partway
 * through the second phase.
 */
package com.lannofen.koto.demo.stage3

import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.utils.Array
import com.crashinvaders.vfx.effects.MotionBlurEffect
import com.crashinvaders.vfx.effects.util.MixEffect
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.Cutin
import com.lannofen.koto.stg.pattern.accelerateTo
import com.lannofen.koto.stg.pattern.cast
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.accTill
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.random
import com.lannofen.koto.util.removeNull
import com.lannofen.koto.util.ring

object B3S3 : BasicSpell<YPBoss>(YPBoss::class.java) {
    override val name = "B3S3"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val maxTime = 90 * 60
    override val health get() = 6000f
    override val bonus get() = defaultBonus(3)
    /**
     * One blur instance is reused across cycles; it is added and removed by spell and also removed
     * in terminate.
     */
    val blur = MotionBlurEffect(Pixmap.Format.RGBA8888, MixEffect.Method.MAX, .9f)

    override fun terminate(): Task {
        game.postVfx.removeEffect(blur)
        game.shaking = 0
        game.slowMode = 0
        return super.terminate()
    }

    override fun spell(): Task = CoroutineTask {
        val boss = this@B3S3.boss
        game.stage.addDrawable(Cutin(getRegion("portrait/yp/smile.png")))
        move(boss, 0f, 144f, 60)
        while (true) {
            cast(boss.x, boss.y)
            wait(60)
            val colors = arrayOf("BLUE", "GREEN", "SKY", "WHITE", "ORANGE", "PURPLE", "YELLOW", "RED")
            for (i in 0..7) {
                // Each sub-wave j is rotated a further 3 degrees from its ring's random start, and
                // 5 frames pass between sub-waves.
                for (j in 0 until difficultySelect(5, 6, 6, 6)) {
                    val start = random(0f, 360f)
                    val step = difficultySelect(60f, 45f, 30f, 30f)
                    // the offset is advanced before use, so the first direction is one step past the start
                    var offset = 0f
                    // The offset is checked before it is advanced, so there are 360/step + 1
                    // passes. For example, a step of 60 gives the offsets 60, 120, …, 420.
                    while (offset <= 360f) {
                        offset += step
                        val angle = offset + start
                        // Each k adds one bullet with speed k/2. For example, an upper bound of 9
                        // gives four bullets at speeds 3, 3.5, 4 and 4.5.
                        for (k in 6..difficultySelect(6, 7, 8, 9)) {
                            SE.play("bossshoot", 0.1f)
                            create("DS_BILL_${colors[i]}", boss.x, boss.y, k / 2f, angle + j * 3).task {
                                bullet.accTill(0f, -0.05f)
                                // Angle and sprite rotation are turned by the same amount. The
                                // sign depends on whether j is even, so neighbouring sub-waves
                                // curl opposite ways.
                                bullet.angle += if (j % 2 == 0) 30 else -30
                                bullet.rotation += if (j % 2 == 0) 30 else -30
                                bullet.accTill(3f, 0.05f)
                            }
                        }
                    }
                    wait(5)
                }
                wait(15)
            }
            cast(boss.x, boss.y)
            wait(60)
            game.postVfx.addEffect(blur)
            game.slowMode = 20
            wait(20)
            repeat(4) {
                // The ring radii grow as 60, 120, 180 and 240.
                val r = 60f * (it + 1)
                SE.play("bossshoot", 0.1f)
                ring(
                    "DS_KUNAI_RED",
                    playerX,
                    playerY,
                    r,
                    difficultySelect(6, 12, 14, 18),
                    startAngle = random(0f, 360f),
                ).bullets.let {
                    for (i in 0..<it.size) {
                        // Only live bullets get a half turn of sprite rotation and an
                        // acceleration. Dead entries are set to null so that removeNull can drop
                        // them.
                        if (it[i].alive) {
                            it[i].rotation += 180
                            accelerateTo(it[i], -0.05f, -1f)
                        } else it[i] = null
                    }
                    it.removeNull()
                }
                wait(5)
            }
            // The blur and slow mode last until the end of this wait, then are cleared before the
            // next loop.
            wait(60)
            game.postVfx.removeEffect(blur)
            game.slowMode = 0
        }
    }

    override fun buildSpellPractice(): Task = buildSpellPractice(6) { YPBoss() }
}
