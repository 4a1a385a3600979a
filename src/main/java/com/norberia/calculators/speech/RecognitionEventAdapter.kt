/*
 * Passes each platform recognizer callback on as one or more RecognizerListener calls. Partial
 * results leave the session open; an error or a final result ends with onExit as the last call.
 * Volume changes and other events are ignored.
 */
package com.norberia.calculators.speech

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer

/**
 * Turns the platform recognizer's events into RecognizerListener events.
 */
class RecognitionEventAdapter(private val listener: RecognizerListener) : RecognitionListener {

    override fun onReadyForSpeech(params: Bundle?) = listener.onReady()

    override fun onBeginningOfSpeech() = listener.onBegin()

    override fun onRmsChanged(rmsdB: Float) = Unit

    /**
     * The whole buffer is passed from offset 0; a null buffer reports length 0.
     */
    override fun onBufferReceived(buffer: ByteArray?) = listener.onAudioData(buffer, 0, buffer?.size ?: 0)

    override fun onEndOfSpeech() = listener.onEnd()

    override fun onError(error: Int) {
        // The platform gives one code, so the sub-codes are 0, and the description is null for
        // codes describe doesn't list.
        listener.onError(error, 0)
        listener.onFinishError(error, 0, describe(error), null, null)
        listener.onExit()
    }

    override fun onResults(results: Bundle?) {
        // With no candidate texts the result is null, and listeners get null for both arguments.
        val result = toResult(results, true)
        listener.onFinalResult(result?.results, result)
        listener.onRecognitionFinished(result)
        listener.onExit()
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val result = toResult(partialResults, false)
        listener.onPartialResult(result?.results, result)
    }

    override fun onEvent(eventType: Int, params: Bundle?) = Unit

    private fun toResult(bundle: Bundle?, isFinal: Boolean): RecognitionResult? {
        val texts = bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (texts.isNullOrEmpty()) return null
        return RecognitionResult(texts.toTypedArray(), bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES), isFinal)
    }

    /** A message for the errors a user can act on; null for the rest. */
    private fun describe(error: Int): String? = when (error) {
        SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "网络错误"
        SpeechRecognizer.ERROR_NO_MATCH -> "没有识别到内容，请再说一次"
        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "没有听到声音"
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "没有语音权限"
        else -> null
    }
}
