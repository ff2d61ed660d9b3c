package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.Batch
import com.lannofen.koto.stg.task.BasicSpell
import com.lannofen.koto.util.getRegion

/**
 * The boss's health in the running phase, as a bar along the top of the field.
 */
class HealthBar(private val boss: BasicBoss) {
    var visible = true
    var phases: List<BasicSpell<*>> = emptyList()
        private set
    private val blank = getRegion("ui/blank.png")

    /** The phases that follow, in order; the last is the spell card. */
    fun startWithSpell(vararg phases: BasicSpell<*>) {
        this.phases = phases.toList()
    }

    fun isSpellCard(phase: BasicSpell<*>) = phases.lastOrNull() === phase

    fun draw(batch: Batch, alpha: Float) {
        if (!visible || boss.maxHealth <= 0) return
        batch.setColor(1f, 0.4f, 0.4f, alpha * 0.9f)
        batch.draw(blank, -184f, 214f, 368f * boss.health.coerceAtLeast(0f) / boss.maxHealth, 4f)
    }
}

/**
 * During a spell card, a ring round the boss that closes as its time runs out.
 */
class SpellAttackCircle(private val boss: BasicBoss) {
    private var frames = 0
    var left = 0
        private set
    private val region = getRegion("effect/cast.png")

    fun start(frames: Int) {
        this.frames = frames
        left = frames
    }

    fun stop() {
        left = 0
    }

    fun tick() {
        if (left > 0) left--
    }

    fun draw(batch: Batch, alpha: Float) {
        if (left <= 0) return
        val size = 320f * left / frames
        batch.setColor(1f, 1f, 1f, alpha * 0.15f)
        batch.draw(region, boss.x - size / 2, boss.y - size / 2, size, size)
    }
}
