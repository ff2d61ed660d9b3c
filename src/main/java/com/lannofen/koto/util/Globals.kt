package com.lannofen.koto.util

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.utils.I18NBundle
import com.lannofen.koto.app.KotoGame
import com.lannofen.koto.stg.GameDifficulty

/**
 * The running application; set when it is created.
 */
lateinit var app: KotoGame

/**
 * Flags that outlive a screen: the redirect BlankScreen follows, and the player's choices.
 */
object SystemFlag {
    var redirect: String? = null
    var redirectDuration: Float? = null
    var shottype = "xgn"
    var difficulty = GameDifficulty.NORMAL
}

/**
 * Loads an asset the first time it is asked for, so callers never wait on a loading screen.
 */
object A : AssetManager() {
    @Synchronized
    override operator fun <T> get(fileName: String): T {
        if (!isLoaded(fileName)) {
            load(fileName, if (fileName.endsWith(".atlas")) TextureAtlas::class.java else Texture::class.java)
            finishLoadingAsset<T>(fileName)
        }
        return super.get(fileName)
    }
}

fun getRegion(path: String) = TextureRegion(A.get<Texture>(path))

fun region(path: String) = getRegion(path)

val bundle: I18NBundle by lazy { I18NBundle.createBundle(Gdx.files.internal("i18n/bundle")) }

private val fonts = HashMap<String, BitmapFont>()

/**
 * The font file scaled once to [size] pixels, glyphs included, so a Label's own font scale still
 * starts from that size.
 */
fun getFont(size: Int, name: String): BitmapFont = fonts.getOrPut("$name@$size") {
    // The glyphs' texture coordinates are taken before their sizes are scaled.
    val font = BitmapFont(Gdx.files.classpath(name))
    font.region.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
    val data = font.data
    val scale = size / data.lineHeight
    data.setScale(scale)
    for (page in data.glyphs) for (glyph in page ?: continue) {
        if (glyph == null) continue
        glyph.width = (glyph.width * scale).toInt()
        glyph.height = (glyph.height * scale).toInt()
        glyph.xoffset = (glyph.xoffset * scale).toInt()
        glyph.yoffset = (glyph.yoffset * scale).toInt()
        glyph.xadvance = (glyph.xadvance * scale).toInt()
    }
    data.scaleX = 1f
    data.scaleY = 1f
    font
}

fun getUILabelStyle(fontSize: Int) = LabelStyle(getFont(fontSize, bundle["font.title"]), WHITE_HSV)
