/*
 * Scripts a stage from start to finish as one suspend function, so each step runs only after the
 * previous wait or attached pattern returns. It spawns fairy waves, shows a title card, spawns
 * more waves, and then runs a boss through timed patterns and dialog. Each pattern or dialog is
 * built and then joined with attachAndWait, so phases never overlap. The shared game object
 * collects the enemies, bullets and HUD items, and newSegment is called between phases.
 */
package com.lannofen.koto.demo.stage2

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.lannofen.koto.stg.graphics.BasicEnemy
import com.lannofen.koto.stg.graphics.BasicEnemyTexture
import com.lannofen.koto.stg.graphics.TextNotification
import com.lannofen.koto.stg.pattern.cast3
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.A
import com.lannofen.koto.util.GREEN_HSV
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.YELLOW_HSV
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game
import com.lannofen.koto.util.random
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.MidStage2Body() {
    game.setChapterCount(14)
    game.newSegment(true)

    // Each wave adds ten fairies at a random x between -75 and 75 and y 250, with wait(20) between
    // spawns. Each fairy gets its own task, so the loop keeps spawning while earlier fairies run
    // their pattern.
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_red"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(redFairyA())
        wait(20)

    }
    // The waits after each wave separate the red, green and blue waves. The fairy tasks are not
    // joined, so the next wave can start while fairies from the last one are still on the field.
    wait(60)
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_green"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(greenFairyA())
        wait(20)

    }
    wait(60)
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_blue"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(blueFairyA())
        wait(20)

    }
    game.newSegment()
    wait(300)
    // All three notifications use duration 300, and the wait(300) below keeps the next wave from
    // spawning until they have run their course.
    game.hud += TextNotification("Stage2", 150f, YELLOW_HSV, duration = 300)
    wait(30)
    game.hud += TextNotification(bundle["game.stage2.location"], 50f, GREEN_HSV, 48, duration = 300)
    game.hud += TextNotification(bundle["game.stage2.desc"], 0f, GREEN_HSV, 18, duration = 300)
    wait(300)

    // This second set of waves uses the B patterns. The last wave below reuses the blue sprite
    // with a third pattern.
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_red"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(redFairyB())
        wait(20)

    }
    wait(300)
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_green"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(greenFairyB())
        wait(20)

    }
    wait(300)
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_blue"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(blueFairyB())
        wait(20)

    }

    wait(100)
    repeat(10) {
        val enemy =
            game.addEnemy(
                BasicEnemy(
                    random(-75f, 75f),
                    250f,
                    BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_blue"),
                    120f,
                    5,
                    0
                )

            )
        enemy.task(blueFairyC())
        wait(20)

    }
    wait(300)


    // Bullets and enemies left over from the waves are killed before the boss is added, so none of
    // them carry into the fight.
    game.newSegment()
    game.bullets.forEach { it.kill() }
    game.enemies.forEach { it.kill() }
    val boss = game.addBoss(ZJLBoss())
    game.bossNameDisplay.show(boss, 1)
    // Joining the boss's creation task first means the health bar and the first pattern start only
    // after the boss has finished appearing.
    boss.creationTask().attachAndWait()
    // The health bar is loaded with the nonspell and spell pair before either one is run, and the
    // pair then runs in that same order.
    boss.healthBar.startWithSpell(
        M2N1, M2S1
    )
    M2N1.build().attachAndWait()
    game.newSegment()
    M2S1.build().attachAndWait()
    game.newSegment()
    move(boss, 0f, 144f, 60)

    // The bar is hidden and the field is cleared before the dialog, so no bullets or enemies
    // remain while it plays.
    boss.healthBar.visible = false
    game.bossNameDisplay.show(boss, 4)
    game.bullets.forEach { it.kill() }
    game.enemies.forEach { it.kill() }
    // Only the shottype value "xgn" picks the XGN dialog. Any other value, null included, falls
    // through to the PCMan dialog.
    if (SystemFlag.shottype == "xgn")
        Stage2DialogXGN.build().attachAndWait()
    else
        Stage2DialogPCMan.build().attachAndWait()
    boss.healthBar.visible = true
    boss.healthBar.startWithSpell(
        B2N1, B2S1
    )
    B2N1.build().attachAndWait()
    game.newSegment()
    B2S1.build().attachAndWait()
    game.newSegment()
    boss.healthBar.startWithSpell(
        B2N2, B2S2
    )
    B2N2.build().attachAndWait()
    game.newSegment()
    B2S2.build().attachAndWait()
    game.newSegment()

    // B2S3 and B2S4 are each loaded alone into the health bar. B2S3 is preceded by a 60 wait and
    // an extra segment boundary.
    boss.healthBar.startWithSpell(B2S3)
    wait(60)
    game.newSegment()
    B2S3.build().attachAndWait()
    game.newSegment()
    boss.healthBar.startWithSpell(B2S4)
    B2S4.build().attachAndWait()
    game.newSegment()

    boss.healthBar.visible = false
    game.bossNameDisplay.hide()

    // cast3 reads boss.x and boss.y before boss.kill(), so it gets the boss's final position.
    cast3(boss.x, boss.y)
    boss.kill()

    // The same shottype check as before picks which closing dialog follows the boss's defeat.
    if (SystemFlag.shottype == "xgn")
        Stage2DialogXGN2.build().attachAndWait()
    else
        Stage2DialogPC2.build().attachAndWait()

}
