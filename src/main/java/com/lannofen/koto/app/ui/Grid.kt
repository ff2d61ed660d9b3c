package com.lannofen.koto.app.ui

/**
 * The group a GridComponent belongs to; while it is inactive its components show as inactive.
 */
class Grid {
    val components = ArrayList<GridComponent>()

    var active = true
        set(value) {
            field = value
            components.forEach { it.update() }
        }

    fun add(component: GridComponent) {
        components += component
        component.parent = this
    }
}
