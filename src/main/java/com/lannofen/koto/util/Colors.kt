package com.lannofen.koto.util

import com.badlogic.gdx.graphics.Color

internal fun hsv(h: Float, s: Float, v: Float, a: Float = 1f): Color = Color(0f, 0f, 0f, a).fromHsv(h, s, v)

val WHITE_HSV = hsv(0f, 0f, 1f)
val TRANSPARENT_HSV = hsv(0f, 0f, 1f, 0f)
val RED_HSV = hsv(0f, 0.8f, 1f)
val BLUE_HSV = hsv(220f, 0.8f, 1f)
val GREEN_HSV = hsv(120f, 0.8f, 1f)
val YELLOW_HSV = hsv(55f, 0.8f, 1f)

/**
 * A new, darker colour; the receiver is left as it is.
 */
fun Color.darken(f: Float = 0.5f) = Color(r * f, g * f, b * f, a)
