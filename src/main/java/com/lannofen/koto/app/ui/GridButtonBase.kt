/*
 * Adds the sound, state animation factories, callback and parent-override flag a clickable
 * component needs.
 */
package com.lannofen.koto.app.ui

import com.badlogic.gdx.scenes.scene2d.Action

interface GridButtonBase: GridComponent {
    var triggerSound: String?
    var activeAction: (() -> Action)?
    var inactiveAction: (() -> Action)?
    var runnable: (() -> Unit)?
    var ignoreParent: Boolean
}
