/*
 * Turns the recognizer's event callbacks into the two-method SpeechListener, forwarding only final
 * results and finishing errors and ignoring every other event. A final result passes on its first
 * candidate string. A missing result or a failure passes either the engine's description or a
 * fixed "service busy, try again later" message.
 */
package com.norberia.calculators.speech

import android.util.Log

class SpeechListenerAdapter(private val listener: SpeechManager.SpeechListener) : RecognizerListener {

    override fun onBegin() {
    }

    override fun onEnd() {
    }

    override fun onCancel() {
    }

    override fun onExit() {
    }

    override fun onModelLoaded() {
    }

    override fun onModelUnloaded() {
    }

    override fun onReady() {
    }

    override fun onError(error: Int, subError: Int) {
    }

    override fun onTextResult(nbest: String?) {
    }

    override fun onPartialResult(results: Array<String>?, recognitionResult: RecognitionResult?) {
    }

    override fun onFinalResult(results: Array<String>?, recognitionResult: RecognitionResult?) {
        if(results != null){
            // Only the first entry of results is forwarded, and any other candidates are dropped.
            listener.onResult(results[0])
        } else {
            listener.onError("服务繁忙,请稍后再试")
        }
    }

    override fun onFinishError(error: Int, subErrorCode: Int, descMessage: String?, errorDetailMessage: String?, recognitionResult: RecognitionResult?) {
        // Error code 8, or a failure with no description, is reported with the fixed busy message
        // instead of the engine's text. Only the other branch is logged.
        if(error == 8 || descMessage == null){
            listener.onError("服务繁忙,请稍后再试")
        } else {
            listener.onError(descMessage)
            Log.e("Speech", "AsrFinishError " + error + "-" + descMessage + "-" + errorDetailMessage)
        }
    }

    override fun onAudioData(data: ByteArray?, offset: Int, length: Int) {
    }

    override fun onRecognitionFinished(result: RecognitionResult?) {
    }
}
