package com.lannofen.koto.stg.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs the game's coroutines on its ticks: what is dispatched during a tick runs on the next, so
 * `yield()` waits exactly one tick.
 */
class FrameDispatcher : CoroutineDispatcher() {
    private var queue = ArrayList<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    fun tick() {
        val now = queue
        queue = ArrayList()
        now.forEach { it.run() }
    }
}
