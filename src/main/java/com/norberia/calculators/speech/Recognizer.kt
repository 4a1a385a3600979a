package com.norberia.calculators.speech

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * One platform speech recognizer: start listens with the given parameters (each also passed on as
 * an extra), stop ends listening and gives the result, cancel drops it.
 */
class Recognizer(context: Context, listener: RecognitionEventAdapter) {
    /**
     * SpeechRecognizer has to be created and used on the main thread.
     */
    private val recognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
        setRecognitionListener(listener)
    }

    fun start(params: HashMap<String, Any>) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            // These defaults go in first, so a parameter with the same key replaces them.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
            for ((key, value) in params) {
                when (value) {
                    is Int -> putExtra(key, value)
                    is Boolean -> putExtra(key, value)
                    else -> putExtra(key, value.toString())
                }
            }
        }
        recognizer.startListening(intent)
    }

    fun stop() = recognizer.stopListening()

    fun cancel() = recognizer.cancel()
}
