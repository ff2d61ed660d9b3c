package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.Batch

/** Something a layer ticks and draws. */
interface Drawable {
    /** Lower draws first. */
    val z: Int get() = 0

    /** One game tick; false takes it off its layer. */
    fun tick(): Boolean = true

    fun draw(batch: Batch, alpha: Float)
}

/**
 * Drawables in z order. Adding and removing take effect at the end of the tick, so a drawable may
 * change its own layer while it is ticked.
 */
class Layer {
    val drawables = ArrayList<Drawable>()
    private val added = ArrayList<Drawable>()
    private val removed = ArrayList<Drawable>()

    fun addDrawable(drawable: Drawable) {
        added += drawable
    }

    operator fun plusAssign(drawable: Drawable) = addDrawable(drawable)

    fun removeDrawable(drawable: Drawable) {
        removed += drawable
    }

    fun clear() {
        added.clear()
        removed += drawables
    }

    fun tick() {
        for (drawable in drawables) if (!drawable.tick()) removed += drawable
    }

    fun commit() {
        drawables.removeAll(removed.toSet())
        drawables += added
        drawables.sortBy { it.z }
        added.clear()
        removed.clear()
    }

    fun draw(batch: Batch, alpha: Float) = drawables.forEach { it.draw(batch, alpha) }
}
