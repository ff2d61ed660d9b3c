/*
 * Defines a boss spell card for ZJLBoss, its health, time limit, bonus and practice setup. `spell`
 * runs a coroutine: after a portrait cut-in and a move to (0, 144), each wave launches one task
 * per column, and each column places a downward stream from the top and an upward stream from the
 * bottom. Every bullet then runs its own task that moves it along a sine wave. All bullets share
 * one running id counter.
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
import com.lannofen.koto.stg.task.bullet
import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.create
import com.lannofen.koto.util.difficultySelect
import com.lannofen.koto.util.dist
import com.lannofen.koto.util.game
import com.lannofen.koto.util.playerX
import com.lannofen.koto.util.playerY
import com.lannofen.koto.util.region
import com.lannofen.koto.util.sin
import kotlinx.coroutines.yield

object B2S3:BasicSpell<ZJLBoss>(ZJLBoss::class.java){
    override val name: String = "B2S3"
    override val availableDifficulties: Array<GameDifficulty> = GameDifficulty.REGULAR_AVAILABLE
    override val health: Float = 9000f
    override val maxTime: Int = 3600
    override val bonus: Long get() = defaultBonus(2)

    override fun buildSpellPractice(): Task = buildSpellPractice(4){ ZJLBoss() }

    /**
     * Clears any screen shaking before the base termination so the shake does not outlast the
     * spell.
     */
    override fun terminate(): Task {
        game.shaking = 0
        return super.terminate()
    }

    override fun spell(): Task = CoroutineTask{
        val boss = B2S3.boss
        game.stage.addDrawable(Cutin(region("portrait/zjl/smile.png")))
        move(boss, 0f, 144f, 60)
        cast(boss.x,boss.y)
        wait(120)
        val col = arrayOf("RED","BLUE","GREEN","SKY","YELLOW")
        // Shared by every column task and never reset between waves, so colours and pause parity
        // keep advancing across waves.
        var id = 0
        while (true){
            cast(boss.x,boss.y)
            // one column of bullets per horizontal offset
            var offset = 0f
            // Offset is raised before use, so the columns sit at x = -400, -300, ... 600, eleven
            // columns in all.
            while (offset <= 1000f){
                offset += 100f
                val x = offset - 500f
                task{
                    var y = 250f
                    repeat(50) {
                        // When the spawn point is within 30 units of the player, this step spawns
                        // nothing, and y neither advances nor yields, so the column ends up
                        // shorter.
                        if(dist(x,y,playerX,playerY)>30f){
                            id++
                            SE.play("bossshoot", 0.1f)
                            // Colour cycles through the five names by id, e.g. id 7 gives index 2,
                            // GREEN.
                            val bul = create("DS_SCALE_${col[id%col.size]}",x,y,0f,270f)
                            // Copies the current id, because the shared counter keeps changing
                            // after this bullet is made.
                            val mid = id
                            bul.task{
                                val bx = bullet.x; val by = bullet.y
                                while(true){
                                    // Bullets with an even id pause 120 frames before each
                                    // 90-frame run, while bullets with an odd id move without
                                    // stopping.
                                    if(mid%2==0){
                                        wait(120)
                                    }
                                    repeat(90){
                                        bullet.y -= 1f
                                        // x swings around the spawn x with an amplitude chosen by
                                        // difficulty, from 35 up to 48.
                                        bullet.x = bx + difficultySelect(35f,40f,45f,48f)*sin(2*(bullet.y-by))
                                        yield()
                                    }
                                }
                            }
                            y -= 5f
                            yield()
                        }
                    }
                    // Second half of the column starts from the bottom and climbs in steps of 5.
                    y = -250f
                    repeat(50) {
                        if(dist(x,y,playerX,playerY)>30f){
                            id++
                            val mid = id
                            SE.play("bossshoot", 0.1f)
                            create("DS_SCALE_${col[id%col.size]}",x,y,0f,90f).task{
                                val bx = bullet.x; val by = bullet.y
                                while(true){
                                    if (mid%2==0){
                                        wait(120)
                                    }
                                    repeat(90){
                                        bullet.y += 1f
                                        // Negated sine mirrors the sway of the downward bullets.
                                        bullet.x = bx - difficultySelect(35f,40f,45f,48f)*sin(2*(bullet.y-by))
                                        yield()
                                    }
                                }
                            }
                            y += 5f
                            yield()
                        }
                    }
                }
            }
            // Idle gap before the next wave of columns is cast.
            wait(450)
        }
    }
}
