/*
 * Callbacks for one recognition session; RecognitionEventAdapter calls onExit last after an error
 * or a final result.
 */
package com.norberia.calculators.speech

/**
 * Every event of one recognition session, as Recognizer reports them.
 */
interface RecognizerListener {
    fun onBegin()
    fun onEnd()
    fun onCancel()
    fun onExit()
    fun onModelLoaded()
    fun onModelUnloaded()
    fun onReady()
    fun onError(error: Int, subError: Int)
    fun onTextResult(nbest: String?)
    fun onPartialResult(results: Array<String>?, recognitionResult: RecognitionResult?)
    fun onFinalResult(results: Array<String>?, recognitionResult: RecognitionResult?)
    /**
     * descMessage may be null, and errorDetailMessage and recognitionResult are null from
     * RecognitionEventAdapter.
     */
    fun onFinishError(error: Int, subErrorCode: Int, descMessage: String?, errorDetailMessage: String?, recognitionResult: RecognitionResult?)
    fun onAudioData(data: ByteArray?, offset: Int, length: Int)
    fun onRecognitionFinished(result: RecognitionResult?)
}
