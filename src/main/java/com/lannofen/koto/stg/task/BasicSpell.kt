package com.lannofen.koto.stg.task

import com.badlogic.gdx.utils.Array
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.stg.graphics.BasicBoss
import com.lannofen.koto.stg.graphics.BGMNameDisplay
import com.lannofen.koto.stg.graphics.Boss
import com.lannofen.koto.util.BGM
import com.lannofen.koto.util.game
import kotlinx.coroutines.yield

/** Points a bonus of n is worth. */
const val BONUS_UNIT = 1_000_000L

/**
 * One phase of a boss of [bossClass]: a non-spell, or the spell card when it is the last phase
 * its health bar was started with.
 */
abstract class BasicSpell<T : Boss>(private val bossClass: Class<T>) : TaskBuilder {
    abstract val name: String
    abstract val availableDifficulties: Array<GameDifficulty>
    abstract val health: Float
    /** Ticks before the phase times out. */
    abstract val maxTime: Int
    abstract val bonus: Long

    fun defaultBonus(n: Int) = n * BONUS_UNIT

    /** The attack itself; it is cancelled when the phase ends. */
    abstract fun spell(): Task

    /** The end-of-phase clean-up: the phase's bullets go. */
    open fun terminate(): Task = RunnableTask { game.clearBullets() }

    /** The game's boss, which must be of [bossClass]. */
    val boss: T get() = bossClass.cast(game.boss)

    /**
     * Runs the phase: it ends when the boss's health reaches 0 or [maxTime] passes. A spell card
     * pays [bonus] only when the boss was beaten in time with no miss.
     */
    override fun build(): Task = CoroutineTask {
        val boss = boss as BasicBoss
        val card = boss.healthBar.isSpellCard(this@BasicSpell)
        val misses = game.misses
        boss.health = health
        boss.maxHealth = health
        if (card) {
            attachAndWait(boss.createSpellBackground())
            boss.spellAttackCircle.start(maxTime)
        }
        val attack = spell().start(coroutineContext)
        var time = 0
        while (boss.health > 0 && time < maxTime) {
            yield()
            time++
        }
        attack.cancel()
        val beaten = boss.health <= 0
        // Shots do not hurt the boss between phases.
        boss.health = 0f
        attachAndWait(terminate())
        if (card) {
            boss.spellAttackCircle.stop()
            attachAndWait(boss.removeSpellBackground())
        }
        if (card && beaten && game.misses == misses) game.score += bonus
    }

    /** Plays track [bgmId], brings in the boss [create] makes, and runs this phase alone. */
    fun buildSpellPractice(bgmId: Int, create: () -> T): Task = CoroutineTask {
        BGM.play(bgmId, true)
        game.hud += BGMNameDisplay(bgmId)
        val boss = game.addBoss(create()) as BasicBoss
        game.bossNameDisplay.show(boss, 1)
        attachAndWait(boss.creationTask())
        boss.healthBar.startWithSpell(this@BasicSpell)
        attachAndWait(build())
    }

    abstract fun buildSpellPractice(): Task
}

/** A stage of the run. */
abstract class BasicStage {
    abstract val name: String
    abstract val availableDifficulties: Array<GameDifficulty>
    /** The credits follow the final stage. */
    open val isFinalStage = false

    abstract fun stage(): CoroutineTask

    /** Awards the stage-clear bonus. */
    fun defaultBonus(n: Int) {
        game.score += n * BONUS_UNIT
    }
}
