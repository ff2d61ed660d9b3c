/*
 * BGM keeps at most one music stream, disposing the old one before loading the next. SE loads each
 * effect once by name and reuses it afterwards.
 */
package com.lannofen.koto.util

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound

object BGM {
    private var music: Music? = null
    var playing: Int? = null
        private set

    /** Plays track [id] (bgm/<id>.wav) in place of the current one; null only stops. */
    fun play(id: Int?, loop: Boolean = false) {
        // The old stream is freed first, so a null id just stops the music.
        music?.dispose()
        music = null
        playing = id
        if (id == null) return
        music = Gdx.audio.newMusic(Gdx.files.internal("bgm/$id.wav")).apply {
            isLooping = loop
            play()
        }
    }
}

object SE {
    private val sounds = HashMap<String, Sound>()

    fun play(name: String, volume: Float = 1f) {
        sounds.getOrPut(name) { Gdx.audio.newSound(Gdx.files.internal("se/$name.wav")) }.play(volume)
    }
}
