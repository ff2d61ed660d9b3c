/*
 * Defines a spell card for ZJLBoss with a fixed name, health, time limit and bonus, and a
 * coroutine that scripts the attack. The coroutine shows a cutin and moves the boss once, then
 * repeats a cycle: wander, call cast and cast2, and fire a ring of lasers in each of three
 * colours. Only the head segment of each laser fires rings of butterfly bullets. Each laser
 * segment turns as it flies and occasionally reverses its turn, and the butterflies slow, wait,
 * speed up and then weave. terminate clears screen shaking before handing off to the base class.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.bullet.BasicBullet
import com.lannofen.koto.stg.graphics.Cutin
import com.lannofen.koto.stg.pattern.cast
import com.lannofen.koto.stg.pattern.cast2
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.pattern.wander
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.self
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.BLUE_HSV
import com.lannofen.koto.util.GREEN_HSV
import com.lannofen.koto.util.RED_HSV
import com.lannofen.koto.util.RNGBank
import com.lannofen.koto.util.create
import com.lannofen.koto.util.defaultShotSheet
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion
import com.lannofen.koto.util.laser
import com.lannofen.koto.util.random
import kotlinx.coroutines.yield

/**
 * Stage 2
 * M2S1
 */
object M2S1 : BasicSpell<ZJLBoss>(ZJLBoss::class.java) {

    override val name: String = "M2S1"

    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE

    override val health: Float
        get() = 12000f

    override val maxTime: Int = 3600

    /**
     * Read through a getter, so defaultBonus(2) is evaluated again on every access.
     */
    override val bonus: Long
        get() = defaultBonus(2)

    /**
     * Zeroes game.shaking before the base terminate runs, so no shake stays active once the spell
     * ends.
     */
    override fun terminate(): Task {
        game.shaking = 0
        return super.terminate()
    }

    override fun spell(): Task = CoroutineTask {
        // Read once, so the bullet lambdas keep the boss this phase began with.
        val boss = boss
        game.stage.addDrawable(Cutin(getRegion("portrait/zjl/smile.png")))
        move(boss, 0f, 144f, 60)
        // The loop has no exit; each cycle waits 60 after wander, 30 after each colour and 600 at
        // the end.
        while (true) {
            wander(boss, 120)
            cast(boss.x, boss.y)
            wait(60)
            cast2(boss.x, boss.y)
            val colors = arrayOf(RED_HSV, BLUE_HSV, GREEN_HSV)
            for (color in colors) {
                // A fresh random start per colour means the rings do not line up from one colour
                // to the next.
                val start = random(0f, 360f)
                val ascend = 360f
                // Easier difficulties get a wider delta and fewer lasers. At 45, a runs 45, 90 …
                // 405, giving nine lasers per colour.
                val delta = difficultySelect(120f, 90f, 60f, 45f)
                val step = 3f
                val length = 120f
                // the offset grows before each shot
                var a = 0f
                // The check comes before the increment. At a delta of 120, a takes the values 120,
                // 240, 360 and 480, giving four lasers, and the first and last point the same way.
                while (a <= ascend) {
                    a += delta
                    val angle = a + start
                    // One bank per laser, shared by all its segments and keyed by the frame count.
                    val bank = RNGBank<Int>()
                    // The segment argument is ignored; every segment starts at the boss's current
                    // position and runs the same 180-frame task.
                    laser(self, step, length, color = color) { _ ->
                        BasicBullet(
                            boss.x, boss.y, 3f, angle, defaultShotSheet["DS_SCALE_RED"], destroyable = false
                        ).task {
                            // Adding omega to both angle and rotation turns the heading and the
                            // sprite together.
                            var omega = 1f
                            var frame = 0
                            repeat(180) {
                                bullet.angle += omega
                                bullet.rotation += omega
                                // Fires at frame 60, 120 and 180 within the 180 frames, so there are
                                // three bursts.
                                if (++frame % 60 == 0) {
                                    // The cast is there because isLaserHead is read from
                                    // BasicBullet, and only the head spawns butterflies.
                                    if ((bullet as BasicBullet).isLaserHead) {
                                        val start2 = random(0f, 360f)
                                        val ascend2 = 360f
                                        // Rings hold 4, 7, 7 or 13 bullets by difficulty; at 30, b
                                        // is checked at 0, 30 … 360.
                                        val delta2 = difficultySelect(120f, 60f, 60f, 30f)
                                        run {
                                            var b = 0f
                                            while (b <= ascend2) {
                                                b += delta2
                                                create("DS_BUTTERFLY_RED", bullet.x, bullet.y, 3f, b + start2, color).task {
                                                    // Thirty steps of 0.1 bring the speed of 3 down to
                                                    // about zero, so the bullet hangs in place during
                                                    // the 180-frame wait.
                                                    repeat(30) {
                                                        bullet.speed -= 0.1f
                                                        yield()
                                                    }
                                                    wait(180)
                                                    // The speed then climbs by 0.01 per frame, reaching
                                                    // about 1 after 100 frames.
                                                    repeat(100) {
                                                        bullet.speed += 0.01f
                                                        yield()
                                                    }
                                                    // These shadow the outer omega and frame, so each
                                                    // butterfly reverses its own turn every 30 frames,
                                                    // 20 times over 600 frames.
                                                    var omega = 1f
                                                    var frame = 0
                                                    repeat(600) {
                                                        bullet.angle += omega
                                                        bullet.rotation += omega
                                                        if (++frame % 30 == 0) {
                                                            omega = -omega
                                                        }
                                                        yield()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Because the bank is shared and keyed by frame, every segment of
                                // one laser consults the same entry on the same frame before
                                // deciding whether to reverse.
                                if (bank.random(frame, 1f, 60f) <= 2f) {
                                    omega = -omega
                                }
                                yield()
                            }
                        }
                    }
                }
                wait(30)
            }
            wait(600)
        }
    }

    /**
     * Spell practice builds a new ZJLBoss and passes 3 to the base buildSpellPractice.
     */
    override fun buildSpellPractice(): Task = buildSpellPractice(3) { ZJLBoss() }
}
