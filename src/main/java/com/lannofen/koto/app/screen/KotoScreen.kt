package com.lannofen.koto.app.screen

enum class ScreenState { HIDDEN, FADING_IN, SHOWN, FADING_OUT }

/**
 * A screen the application draws while it is not HIDDEN; it fades itself in and out.
 */
interface KotoScreen {
    var state: ScreenState

    fun render(delta: Float)
    fun show()
    fun hide()
    fun fadeIn(oldScreen: KotoScreen?, duration: Float)
    fun fadeOut(newScreen: KotoScreen?, duration: Float)
    fun dispose()
}
