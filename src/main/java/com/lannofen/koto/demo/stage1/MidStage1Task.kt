package com.lannofen.koto.demo.stage1

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.graphics.BasicEnemy
import com.lannofen.koto.stg.graphics.BasicEnemyTexture
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.Owner
import com.lannofen.koto.stg.task.attachAndWait
import com.lannofen.koto.stg.task.enemy
import com.lannofen.koto.stg.task.task
import com.lannofen.koto.stg.task.wait
import com.lannofen.koto.util.A
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.SystemFlag
import com.lannofen.koto.util.game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private fun fairy(x: Float, y: Float, colour: String, behaviour: suspend CoroutineScope.() -> Unit) = game.addEnemy(
    BasicEnemy(x, y, BasicEnemyTexture(A.get("sprite/th10_fairy.atlas") as TextureAtlas, "th10_fairy_$colour"), 120f, 5, 0)
).task(behaviour)

/** Fires one of the missile fans while the fairy drifts down and back out. */
private suspend fun CoroutineScope.fanBesideMove(x: Float, fan: suspend CoroutineScope.() -> Unit) {
    task { move(enemy, x, 120f, 60) }
    fan()
    wait(60)
    move(enemy, x, 300f, 60)
    enemy.kill()
}

/**
 * Stage 1: waves of fairies, each running one of the stage-1 patterns, then the ZYQ midboss,
 * its ring of lasers and the dialogs of the chosen shottype.
 */
suspend fun CoroutineScope.midStage1Task() {
    BGM.play(1, true)
    game.hud += BGMNameDisplay(1)
    wait(60)
    repeat(3) {
        fairy(250f, 250f, "red", SineDescend())
        wait(40)
    }
    wait(120)
    repeat(3) {
        fairy(250f, 150f, "green", SineSweep())
        wait(40)
    }
    wait(120)
    fairy(-250f, 250f, "blue") { enemySwaySequence() }
    wait(120)
    for (x in listOf(-120f, 120f)) fairy(x, 250f, "red") { sweepAndRetreat(x) }
    wait(240)
    fairy(-100f, 250f, "green") { fanBesideMove(-100f) { aimedMissileRing() } }
    fairy(100f, 250f, "blue") { fanBesideMove(100f, AimedMissileVolley()) }
    wait(180)
    fairy(-80f, 250f, "red") { midStage1AimedShot() }
    fairy(80f, 250f, "green") { midStage1BallRing() }
    wait(120)
    fairy(-250f, 150f, "blue") { midStage1NeedleWave() }
    wait(420)
    // Clearing leftover wave bullets and fairies here keeps them out of the boss fight.
    game.bullets.forEach { it.kill() }
    game.enemies.forEach { it.kill() }

    val boss: ZYQMidboss
    if (SystemFlag.shottype == "xgn") {
        attachAndWait(Stage1DialogXGN.build())
        boss = Stage1DialogXGN.boss
    } else {
        // As Stage1DialogXGN does, without its words.
        boss = game.addBoss(ZYQMidboss())
        game.bossNameDisplay.show(boss, 1)
        attachAndWait(boss.creationTask())
        BGM.play(2, true)
        game.hud.addDrawable(BGMNameDisplay(2).apply { y = 300f })
    }
    // The ring is written as an enemy's task, so it runs with the boss as its enemy.
    withContext(Owner(boss)) { MidStage1Ring()(this) }
    game.bossNameDisplay.hide()
    if (SystemFlag.shottype == "xgn") attachAndWait(Stage1DialogXGN2.build())
    else attachAndWait(Stage1DialogPC2.build())
}
