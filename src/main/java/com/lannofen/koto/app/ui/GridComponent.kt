/*
 * Contract for items at integer grid cells with a resting position, active and enabled flags, and
 * update and trigger hooks.
 */
package com.lannofen.koto.app.ui

interface GridComponent {
    val gridX: Int
    val gridY: Int

    var parent: Grid?
    var staticX: Float
    var staticY: Float
    var active: Boolean
    var enabled: Boolean

    fun update()
    fun trigger()
    /**
     * Each helper returns the receiver, so calls chain.
     */
    fun activate() = apply { active = true }
    fun deactivate() = apply { active = false }
    fun enable() = apply { enabled = true }
    fun disable() = apply { enabled = false }
}
