package com.lannofen.koto.demo.stage1

import kotlinx.coroutines.CoroutineScope

/**
 * Runs as each ring laser's task; its body runs no steps.
 */
internal class RingBullet : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
    }
}
