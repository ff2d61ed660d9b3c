package com.lannofen.koto.demo.stage1

import kotlinx.coroutines.CoroutineScope

/**
 * Runs as each ring laser's task: the laser thins out and goes after 360 frames.
 */
internal class RingBullet : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.fadeOutLaser()
    }
}
