package com.lannofen.koto.stg.dialog

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.Align
import com.lannofen.koto.stg.graphics.Drawable
import com.lannofen.koto.util.VK
import com.lannofen.koto.util.bundle
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getFont
import com.lannofen.koto.util.getRegion
import kotlinx.coroutines.yield

/**
 * A speaker's picture: portrait/<id>/<variant>.png, on the left for the player's side.
 */
open class Portrait(val id: String, val left: Boolean) {
    var variant = "smile"
    var visible = false
}

/**
 * A conversation on the HUD: portraits, and a text box that waits for SHOT before each next line.
 */
class Dialog : Drawable {
    private val portraits = LinkedHashMap<String, Portrait>()
    var speaker: String? = null
        private set
    var text = ""
        private set
    private val blank = getRegion("ui/blank.png")
    override val z = 100

    fun addPortrait(portrait: Portrait) {
        portraits[portrait.id] = portrait
    }

    fun start() = game.hud.addDrawable(this)

    fun setVariant(id: String, variant: String) {
        portraits.getValue(id).variant = variant
    }

    fun show(id: String) {
        portraits.getValue(id).visible = true
    }

    /** Shows [text] as [id]'s line until SHOT is pressed. */
    suspend fun setTextAndWait(id: String, text: String) {
        speaker = id
        this.text = text
        do yield() while (!VK.SHOT.justPressed())
    }

    fun end() = game.hud.removeDrawable(this)

    override fun draw(batch: Batch, alpha: Float) {
        for (p in portraits.values) if (p.visible) {
            // The one speaking is drawn bright, the other dimmed.
            val light = if (p.id == speaker) 1f else 0.5f
            batch.setColor(light, light, light, alpha)
            batch.draw(getRegion("portrait/${p.id}/${p.variant}.png"), if (p.left) -420f else 180f, -300f, 240f, 480f)
        }
        batch.setColor(0f, 0f, 0f, alpha * 0.7f)
        batch.draw(blank, -420f, -480f, 840f, 170f)
        val font = getFont(28, bundle["font.subtitle"])
        font.setColor(1f, 1f, 1f, alpha)
        font.draw(batch, text, -400f, -340f, 800f, Align.left, true)
    }
}
