/*
 * Stage 3's boss as a BasicBoss, named yp and sized 48x96, which starts by default at (0, 300),
 * above the field's top edge.
 */
package com.lannofen.koto.demo.stage3

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.lannofen.koto.stg.graphics.BasicBoss
import com.lannofen.koto.util.getRegion

class YPBoss(x: Float = 0f, y: Float = 300f) : BasicBoss(x, y, 45f) {
    override val name: String = "yp"
    override val texture: TextureRegion = getRegion("sprite/yp.png")
    override val width = 48f
    override val height = 96f
}
