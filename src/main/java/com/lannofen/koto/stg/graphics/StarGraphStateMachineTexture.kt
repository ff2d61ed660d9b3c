package com.lannofen.koto.stg.graphics

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * A texture with a centre state and branches round it, like a star: moving from one branch to
 * another passes through the centre, and each change takes the transition time of the state it
 * goes to. The regions are <prefix><suffix> in the atlas.
 */
class StarGraphStateMachineTexture(
    private val atlas: TextureAtlas, private val prefix: String, private val centreSuffix: String,
    private val transitionTime: Int
) {
    class Branch(val suffix: String, val transitionTime: Int)

    val branches = HashMap<String, Branch>()
    private val regions = HashMap<String, TextureRegion>()
    /** The state shown: "" is the centre, else a branch's name. */
    var state = ""
        private set
    private var timer = 0

    fun build() {
        regions[""] = atlas.findRegion(prefix + centreSuffix)
        branches.forEach { (name, branch) -> regions[name] = atlas.findRegion(prefix + branch.suffix) }
    }

    /** One tick towards [target] ("" for the centre). */
    fun update(target: String) {
        if (state == target) {
            timer = 0
            return
        }
        val next = if (state == "") target else ""
        if (++timer >= (branches[next]?.transitionTime ?: transitionTime)) {
            state = next
            timer = 0
        }
    }

    val texture: TextureRegion get() = regions.getValue(state)
}
