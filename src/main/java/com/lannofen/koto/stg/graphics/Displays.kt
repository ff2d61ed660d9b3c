package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Align
import com.lannofen.koto.stg.GameScreen.Companion.FIELD_WIDTH
import com.lannofen.koto.util.WHITE_HSV
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.getFont

/** The HUD layer's units are the window's, with the origin at the field's centre (±432, ±504). */
private fun hudFont(size: Int) = getFont(size, bundle["font.title"])

/** Fades in over the first 20 and out over the last 20 of [duration] ticks. */
private fun fadeAlpha(t: Int, duration: Int) = minOf(1f, t / 20f, (duration - t) / 20f).coerceAtLeast(0f)

/** Text centred at [y] for [duration] ticks. */
class TextNotification(
    val text: String, val y: Float, color: Color = WHITE_HSV, val fontSize: Int = 32, val duration: Int = 120
) : Drawable {
    val color = Color(color)
    private var t = 0

    override fun tick() = ++t < duration

    override fun draw(batch: Batch, alpha: Float) {
        val font = hudFont(fontSize)
        font.setColor(color.r, color.g, color.b, color.a * alpha * fadeAlpha(t, duration))
        font.draw(batch, text, -FIELD_WIDTH / 2, y, FIELD_WIDTH, Align.center, false)
    }
}

/** Names the music track [id] at the field's foot for a few seconds. */
class BGMNameDisplay(val id: Int) : Drawable {
    var y = -470f
    private var t = 0

    override fun tick() = ++t < 300

    override fun draw(batch: Batch, alpha: Float) {
        val font = hudFont(24)
        font.setColor(1f, 1f, 1f, alpha * fadeAlpha(t, 300))
        font.draw(batch, "~ " + bundle["game.bgm.$id"], -420f, y, 840f, Align.right, false)
    }
}

/** The boss's name and its spell count at the field's top left, until hidden. */
class BossNameDisplay : Drawable {
    var text: String? = null
        private set

    fun show(boss: BasicBoss, spellCount: Int) {
        text = boss.name + "  " + "*".repeat(spellCount)
    }

    fun hide() {
        text = null
    }

    override fun draw(batch: Batch, alpha: Float) {
        val font = hudFont(28)
        font.setColor(1f, 1f, 1f, alpha)
        text?.let { font.draw(batch, it, -420f, 490f) }
    }
}

/** A portrait that slides across the field behind the spell card it announces. */
class Cutin(val region: TextureRegion) : Drawable {
    private var t = 0
    override val z = 50

    override fun tick() = ++t < 90

    override fun draw(batch: Batch, alpha: Float) {
        batch.setColor(1f, 1f, 1f, alpha * 0.6f * fadeAlpha(t, 90))
        batch.draw(region, 200f - t * 3f, -192f, 192f, 384f)
    }
}

/**
 * A tiled rectangle centred at (x, y) that scrolls by (scrollX, scrollY) a tick.
 */
class TileBackground(
    val region: TextureRegion, override val z: Int,
    val scrollX: Float = 0f, val scrollY: Float = 0f,
    val x: Float = 0f, val y: Float = 0f, val width: Float = 384f, val height: Float = 448f,
    val tileWidth: Float = region.regionWidth.toFloat(), val tileHeight: Float = region.regionHeight.toFloat(),
    color: Color = WHITE_HSV
) : Drawable {
    var color = Color(color)
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        region.texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat)
    }

    override fun tick(): Boolean {
        offsetX += scrollX
        offsetY += scrollY
        return true
    }

    override fun draw(batch: Batch, alpha: Float) {
        val u = -offsetX / tileWidth
        val v = offsetY / tileHeight
        batch.setColor(color.r, color.g, color.b, color.a * alpha)
        batch.draw(
            region.texture, x - width / 2, y - height / 2, width, height,
            u, v + height / tileHeight, u + width / tileWidth, v
        )
    }
}
