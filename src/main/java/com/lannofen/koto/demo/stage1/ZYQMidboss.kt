/*
 * Stage 1's midboss as a BasicBoss, named zyq and sized 48x96, which starts by default at (-300,
 * 300), beyond the field's top-left corner.
 */
package com.lannofen.koto.demo.stage1

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.lannofen.koto.stg.graphics.BasicBoss
import com.lannofen.koto.util.getRegion

class ZYQMidboss(x: Float = -300f, y: Float = 300f) : BasicBoss(x, y, 32f) {
    override val name: String = "zyq"
    override val texture: TextureRegion = getRegion("sprite/zyq.png")
    override val width = 48f
    override val height = 96f
}
