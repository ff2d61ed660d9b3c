/*
 * Turns the command line into a KotoGame and opens a 1440x1080 window capped at 60 frames a
 * second. parseArgs checks every word before it sets the difficulty and shottype flags, so a bad
 * line leaves the flags alone; main then prints USAGE and exits with status 2.
 */
package com.lannofen.koto.app

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.lannofen.koto.stg.GameDifficulty
import com.lannofen.koto.util.SystemFlag
import kotlin.system.exitProcess

val TARGETS = RUNS.keys + "credit"
val USAGE = "usage: koto [${TARGETS.joinToString("|")}] [easy|normal|hard|lunatic] [xgn|pc]"

/**
 * Reads `[target] [difficulty] [shottype]` into the flags and the application; null when a word
 * is not known.
 */
fun parseArgs(args: Array<String>): KotoGame? {
    if (args.size > 3) return null
    val target = args.getOrElse(0) { "game" }
    // Missing words fall back to game, normal and xgn; for example, "koto stage2 hard" gives
    // target stage2, HARD and xgn.
    val difficulty = GameDifficulty.entries.find { it.name.lowercase() == args.getOrElse(1) { "normal" } }
    val shottype = args.getOrElse(2) { "xgn" }
    if (target !in TARGETS || difficulty == null || shottype !in listOf("xgn", "pc")) return null
    SystemFlag.difficulty = difficulty
    SystemFlag.shottype = shottype
    return KotoGame(target)
}

fun main(args: Array<String>) {
    val game = parseArgs(args) ?: run {
        System.err.println(USAGE)
        exitProcess(2)
    }
    Lwjgl3Application(game, Lwjgl3ApplicationConfiguration().apply {
        setTitle("Koto")
        setWindowedMode(1440, 1080)
        setForegroundFPS(60)
    })
}
