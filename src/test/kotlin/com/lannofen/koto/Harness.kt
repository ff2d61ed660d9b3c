package com.lannofen.koto

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.lannofen.koto.app.KotoGame
import com.lannofen.koto.app.parseArgs
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * One real window for the whole test run. The game is started through the launcher's own
 * parseArgs and create, then driven a frame at a time on the GL thread: nothing runs between steps.
 */
object Harness {
    private val jobs = LinkedBlockingQueue<Runnable>()
    lateinit var koto: KotoGame

    init {
        thread(isDaemon = true, name = "gl") {
            Lwjgl3Application(object : ApplicationAdapter() {
                override fun render() {
                    jobs.poll()?.run()
                }
            }, Lwjgl3ApplicationConfiguration().apply {
                setWindowedMode(1440, 1080)
                setForegroundFPS(0)
                useVsync(false)
                disableAudio(true)
            })
        }
    }

    /** Runs [block] on the GL thread and hands back its result or its exception. */
    fun <T> gl(block: () -> T): T {
        val task = FutureTask(block)
        jobs.put(task)
        return try {
            task.get()
        } catch (e: java.util.concurrent.ExecutionException) {
            throw e.cause!!
        }
    }

    fun start(vararg args: String): KotoGame = gl {
        koto = parseArgs(arrayOf(*args))!!
        koto.create()
        koto.resize(1440, 1080)
        koto
    }

    fun step(frames: Int = 1) = gl { repeat(frames) { koto.render() } }

    /** A key held for one frame, then let go. */
    fun tap(keycode: Int) = gl {
        koto.input.keyDown(keycode)
        koto.render()
        koto.input.keyUp(keycode)
    }
}
