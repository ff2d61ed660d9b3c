package com.lannofen.koto.stg

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.MathUtils
import com.lannofen.koto.stg.graphics.BasicEnemy
import com.lannofen.koto.stg.graphics.Enemy
import com.lannofen.koto.util.VK
import com.lannofen.koto.util.dist
import com.lannofen.koto.util.game
import com.lannofen.koto.util.getRegion

/**
 * The player: arrows move it, SLOW slows it, SHOT fires a pair of shots every 4 ticks that take
 * [DAMAGE] health from what they hit.
 */
class Player {
    var x = 0f
    var y = -180f
    /** Ticks left in which no bullet can hit. */
    var invincible = 0
    /** Live shots as x, y pairs. */
    val shots = ArrayList<FloatArray>()
    private var t = 0
    private val sprite = getRegion("sprite/player.png")
    private val shotSprite = getRegion("sprite/shot.png")

    fun tick(targets: List<Enemy>) {
        t++
        if (invincible > 0) invincible--
        val speed = if (VK.SLOW.pressed()) 2f else 4.5f
        var dx = (if (VK.RIGHT.pressed()) 1f else 0f) - (if (VK.LEFT.pressed()) 1f else 0f)
        var dy = (if (VK.UP.pressed()) 1f else 0f) - (if (VK.DOWN.pressed()) 1f else 0f)
        // Diagonals are no faster than straight moves.
        if (dx != 0f && dy != 0f) {
            dx *= 0.7071f
            dy *= 0.7071f
        }
        x = MathUtils.clamp(x + dx * speed, -184f, 184f)
        y = MathUtils.clamp(y + dy * speed, -208f, 208f)
        if (VK.SHOT.pressed() && t % 4 == 0) {
            shots += floatArrayOf(x - 8, y + 10)
            shots += floatArrayOf(x + 8, y + 10)
        }
        shots.removeAll { shot ->
            shot[1] += 20f
            val hit = targets.firstOrNull { it.alive && it.health > 0 && dist(shot[0], shot[1], it.x, it.y) < it.radius }
            if (hit != null) {
                hit.health -= DAMAGE
                // A boss's health ends its phase instead; the phase decides what follows.
                if (hit.health <= 0 && hit !== game.boss) {
                    hit.kill()
                    game.score += ((hit as? BasicEnemy)?.score ?: 0) * 100L
                }
            }
            hit != null || shot[1] > 240
        }
    }

    fun draw(batch: Batch, alpha: Float) {
        batch.setColor(1f, 1f, 1f, alpha * 0.6f)
        for (shot in shots) batch.draw(shotSprite, shot[0] - 4, shot[1] - 12)
        // Blinks while invincible.
        batch.setColor(1f, 1f, 1f, if (invincible / 4 % 2 == 1) alpha * 0.3f else alpha)
        batch.draw(sprite, x - 16, y - 24)
    }

    companion object {
        const val DAMAGE = 10f
        /** The player's own hit radius, much smaller than its sprite. */
        const val RADIUS = 2f
    }
}
