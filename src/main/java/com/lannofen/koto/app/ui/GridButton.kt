/*
 * Label-based grid button that restyles and reanimates itself whenever its active flag, its
 * enabled flag or either style changes. update() chooses between the active and inactive style and
 * action factory, based on its own flags and its parent grid's active flag. trigger() plays a
 * sound and then runs the callback. The secondary constructor builds both styles from one font
 * size and installs the default slide-and-pulse animations.
 */
package com.lannofen.koto.app.ui

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.lannofen.koto.util.SE
import com.lannofen.koto.util.darken
import com.lannofen.koto.util.getUILabelStyle

class GridButton(
    text: CharSequence,
    override val gridX: Int = 0, override val gridY: Int = 0,
    override var staticX: Float = 0f, override var staticY: Float = 0f,
    width: Float = 512f, height: Float = 512f,
    override var activeAction: (() -> Action)? = null,
    override var inactiveAction: (() -> Action)? = null,
    activeStyle: LabelStyle,
    inactiveStyle: LabelStyle? = null,
    override var enabled:Boolean = true,
    override var triggerSound: String? = "ok",
    override var ignoreParent: Boolean = false,
    override var runnable: (() -> Unit)? = null
) : Label(text, inactiveStyle ?: activeStyle), GridButtonBase {

    /**
     * Assigning either style calls update() at once, which also restarts the current animation.
     */
    var activeStyle: LabelStyle = activeStyle
        set(value) { field = value; update() }
    var inactiveStyle: LabelStyle = inactiveStyle ?: activeStyle
        set(value) { field = value; update() }

    /**
     * Every assignment calls update(), even when the value is unchanged, so the animation restarts
     * each time.
     */
    override var active = false
        set(value) {
            field = value
            update()
        }

    override var parent: Grid? = null

    /**
     * Both styles come from the same font size, so the active and inactive states differ only
     * through the animations set below.
     */
    constructor(
        text: CharSequence,
        fontSize: Int,
        gridX: Int = 0, gridY: Int = 0,
        staticX: Float = 0f, staticY: Float = 0f,
        width: Float = 512f, height: Float = fontSize.toFloat(),
        triggerSound: String? = "ok",
        ignoreParent: Boolean = false,
        enabled: Boolean = true,
        runnable: (() -> Unit)? = null,
    ) : this(
        text,
        gridX, gridY,
        staticX, staticY,
        width, height,
        activeStyle = getUILabelStyle(fontSize),
        inactiveStyle = getUILabelStyle(fontSize),
        enabled = enabled,
        triggerSound = triggerSound,
        ignoreParent = ignoreParent,
        runnable = runnable
    ) {
        // These are assigned after the primary constructor has run, so the lambdas capture this
        // instance's staticX and staticY.
        activeAction = getActiveAction()
        inactiveAction = getInactiveAction()
    }

    init {
        setBounds(staticX, staticY, width, height)
    }

    /**
     * The sound plays even when the button is disabled; only the callback is gated by enabled.
     */
    override fun trigger() {
        triggerSound?.let { SE.play(it) }
        if (enabled) runnable?.invoke()
    }

    override fun update() {
        // A null parent never forces the inactive state, because null == false is false.
        if ((parent?.active == false && !ignoreParent) || !active || !enabled) {
            style = inactiveStyle
            // Clearing first stops a running forever() pulse, which would otherwise keep playing
            // alongside the new action.
            actions.clear()
            inactiveAction?.apply { addAction(this()) }
        } else {
            style = activeStyle
            actions.clear()
            activeAction?.apply { addAction(this()) }
        }

        // This runs after the branch above, so a disabled button keeps the inactive animation but
        // shows the inactive font in a darker colour.
        if (!enabled) {
            style = LabelStyle(inactiveStyle.font, inactiveStyle.fontColor.darken())
        }
    }

    fun getActiveAction(vararg actions: () -> Action) : () -> Action {
        return {
            ParallelAction().apply {
                addAction(
                    Actions.sequence(
                        Actions.color(Color.WHITE),
                        Actions.moveTo(staticX - 10, staticY, 1f, Interpolation.pow5Out),
                    )
                )
                // This loops until update() clears the actions, pulsing the tint between
                // 0.9-darkened white and white every second.
                addAction(
                    Actions.forever(
                        Actions.sequence(
                            Actions.color(Color.WHITE.darken(0.9f), 0.5f),
                            Actions.color(Color.WHITE, 0.5f),
                        )
                    )
                )
                actions.forEach { addAction(it()) }
            }
        }
    }

    fun getInactiveAction(vararg actions: () -> Action) : () -> Action {
        return {
            ParallelAction().apply {
                // This returns the label to its resting position, undoing the 10-unit offset
                // applied by the active action.
                addAction(Actions.moveTo(staticX, staticY, 1f, Interpolation.pow5Out))
                addAction(Actions.color(Color.WHITE.darken(0.7f)))
                actions.forEach { addAction(it()) }
            }
        }
    }
}
