package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.lannofen.koto.stg.pattern.move
import com.lannofen.koto.stg.task.CoroutineTask
import com.lannofen.koto.stg.task.RunnableTask
import com.lannofen.koto.stg.task.Task
import com.lannofen.koto.util.getRegion

/**
 * A boss: its phases (BasicSpell) set its health; its bar and attack circle are drawn with it.
 */
abstract class BasicBoss(override var x: Float, override var y: Float, override val radius: Float) : Boss {
    abstract val name: String
    abstract val texture: TextureRegion
    abstract val width: Float
    abstract val height: Float
    override var health = 0f
    /** The running phase's full health, for the bar. */
    var maxHealth = 0f
    override var alive = true
    override val healthBar = HealthBar(this)
    override val spellAttackCircle = SpellAttackCircle(this)
    /** The wavering aura round the boss; spell backgrounds turn it off. */
    var useDistortionEffect = true
    private val aura = getRegion("effect/cast.png")
    private var t = 0

    /** The entry: from where it spawns to the top centre of the field. */
    open fun creationTask(): Task = CoroutineTask { move(this@BasicBoss, 0f, 144f, 60) }

    open fun createSpellBackground(): Task = RunnableTask {}

    open fun removeSpellBackground(): Task = RunnableTask {}

    override fun kill() {
        alive = false
    }

    override fun tick() {
        t++
        spellAttackCircle.tick()
    }

    override fun draw(batch: Batch, alpha: Float) {
        if (useDistortionEffect) {
            val size = 96f + 8f * com.lannofen.koto.util.sin(t * 6f)
            batch.setColor(0.7f, 0.7f, 1f, alpha * 0.25f)
            batch.draw(aura, x - size / 2, y - size / 2, size / 2, size / 2, size, size, 1f, 1f, t.toFloat())
        }
        spellAttackCircle.draw(batch, alpha)
        batch.setColor(1f, 1f, 1f, alpha)
        batch.draw(texture, x - width / 2, y - height / 2, width, height)
        healthBar.draw(batch, alpha)
    }
}
