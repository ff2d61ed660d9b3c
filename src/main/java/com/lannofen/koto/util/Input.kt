package com.lannofen.koto.util

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.utils.IntSet

enum class VK(private vararg val keys: Int) {
    SHOT(Keys.Z, Keys.ENTER),
    CANCEL(Keys.X, Keys.ESCAPE),
    UP(Keys.UP),
    DOWN(Keys.DOWN),
    LEFT(Keys.LEFT),
    RIGHT(Keys.RIGHT),
    SLOW(Keys.SHIFT_LEFT, Keys.SHIFT_RIGHT);

    fun has(keycode: Int) = keycode in keys
    fun pressed() = keys.any { down.contains(it) }
    fun justPressed() = keys.any { justDown.contains(it) }

    /**
     * Follows the key events the application receives, first in its multiplexer, so that a key
     * counts the same whether it came from the window or was handed in.
     */
    companion object Tracker : InputAdapter() {
        private val down = IntSet()
        private val justDown = IntSet()

        override fun keyDown(keycode: Int): Boolean {
            down.add(keycode)
            justDown.add(keycode)
            return false
        }

        override fun keyUp(keycode: Int): Boolean {
            down.remove(keycode)
            return false
        }

        /** A press is "just" for the one frame after its event. */
        fun endFrame() = justDown.clear()
    }
}

/**
 * Takes every event while [blocking], so processors after it see none.
 */
class InputBlocker : InputProcessor {
    var blocking = false

    override fun keyDown(keycode: Int) = blocking
    override fun keyUp(keycode: Int) = blocking
    override fun keyTyped(character: Char) = blocking
    override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int) = blocking
    override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int) = blocking
    override fun touchCancelled(screenX: Int, screenY: Int, pointer: Int, button: Int) = blocking
    override fun touchDragged(screenX: Int, screenY: Int, pointer: Int) = blocking
    override fun mouseMoved(screenX: Int, screenY: Int) = blocking
    override fun scrolled(amountX: Float, amountY: Float) = blocking
}

class KeyListener(private val vk: VK, private val block: () -> Unit) : InputAdapter() {
    override fun keyDown(keycode: Int): Boolean {
        if (!vk.has(keycode)) return false
        block()
        return true
    }
}
