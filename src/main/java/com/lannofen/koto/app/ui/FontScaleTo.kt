package com.lannofen.koto.app.ui

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction
import com.badlogic.gdx.scenes.scene2d.ui.Label

/**
 * Scales a Label's font scale to (x, y); a negative x mirrors the text, which the credits use as
 * a flip.
 */
fun fontScaleTo(x: Float, y: Float, duration: Float, interpolation: Interpolation? = null): Action =
    object : TemporalAction(duration, interpolation) {
        var startX = 0f
        var startY = 0f

        override fun begin() {
            val label = target as Label
            startX = label.fontScaleX
            startY = label.fontScaleY
        }

        override fun update(percent: Float) {
            (target as Label).setFontScale(startX + (x - startX) * percent, startY + (y - startY) * percent)
        }
    }
