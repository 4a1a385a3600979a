/*
 * Speaks calculator input aloud by matching each key label or number-word token to a raw audio
 * clip and playing it. Each play call creates a new MediaPlayer for that clip, starts it at once
 * and stores it in player. A completion listener releases each clip's player when the clip
 * finishes. Any exception raised while creating or starting playback is printed and swallowed.
 */
package com.norberia.calculators.sound

import android.content.Context
import android.media.MediaPlayer
import com.norberia.calculators.R

class SoundPlayer(private val context: Context) {
    private var player: MediaPlayer? = null

    init {
        player = MediaPlayer()
    }

    fun play(input: String){
        try {
            // Matching is on the whole string. The digits, brackets, operators, point, both cases
            // of E, and the words ten, hundred, thousand, tenthousand, hundredmillion and fuhao
            // each have a clip. Any other input falls back to the unkown clip.
            when (input){
                "1" -> playResource(R.raw.n1)
                "2" -> playResource(R.raw.n2)
                "3" -> playResource(R.raw.n3)
                "4" -> playResource(R.raw.n4)
                "5" -> playResource(R.raw.n5)
                "6" -> playResource(R.raw.n6)
                "7" -> playResource(R.raw.n7)
                "8" -> playResource(R.raw.n8)
                "9" -> playResource(R.raw.n9)
                "0" -> playResource(R.raw.n0)
                "(" -> playResource(R.raw.left)
                ")" -> playResource(R.raw.right)
                "-" -> playResource(R.raw.sub)
                "+" -> playResource(R.raw.add)
                "×" -> playResource(R.raw.mult)
                "÷" -> playResource(R.raw.div)
                "." -> playResource(R.raw.point)
                "E" -> playResource(R.raw.e)
                "e" -> playResource(R.raw.e)
                "=" -> playResource(R.raw.equal)
                "ten" -> playResource(R.raw.ten)
                "thousand" -> playResource(R.raw.thousand)
                "hundred" -> playResource(R.raw.hundred)
                "hundredmillion" -> playResource(R.raw.hundredmillion)
                "tenthousand" -> playResource(R.raw.tenthousand)
                "fuhao" -> playResource(R.raw.fuhao)
                else -> playResource(R.raw.unkown)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun playResource(resourceId: Int){
        // If create returns null, the !! on the next line throws, and the catch in play prints the
        // exception.
        player = MediaPlayer.create(context, resourceId)
        player!!.setOnCompletionListener(CompletionListener())
        player!!.start()
    }

    fun release(){
        // Only the player currently held is released, which is either the last clip started or the
        // empty player built in init.
        player?.release()
    }

    inner class CompletionListener : MediaPlayer.OnCompletionListener {

        override fun onCompletion(mp: MediaPlayer?) {
            if(mp != null){
                mp.release()
            }
        }
    }
}
