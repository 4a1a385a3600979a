/*
 * Owns one speech recognizer and drives it for a SpeechListener. start creates or resets the
 * recognizer, startRecognition launches a session with fixed parameters, and stop and cancel
 * forward to the recognizer when it exists. Both start and startRecognition check network
 * availability first. start must therefore have run while a network was present before
 * startRecognition can do anything.
 */
package com.norberia.calculators.speech

import com.ralrotro.two.box.NetworkUtils
import android.content.Context
import android.widget.Toast
import java.util.HashMap

class SpeechManager {

    private var recognizer: Recognizer? = null
    private lateinit var context: Context


    fun start(context: Context, listener: SpeechListener){
        // context is lateinit and set only here, so calling startRecognition before start throws.
        this.context = context

        if(NetworkUtils.isNetworkAvaialble(context.applicationContext)) {
            // An existing recognizer is cancelled and reused, keeping the listener it was built
            // with. Only the first call made with a network builds one, wrapping listener in the
            // two adapters.
            if (recognizer != null){
                recognizer!!.cancel()
            }else {
                recognizer = Recognizer(context,
                        RecognitionEventAdapter(SpeechListenerAdapter(listener)))
            }
        }
    }

    fun startRecognition(){
        if(NetworkUtils.isNetworkAvaialble(context.applicationContext)) {
            // If start ran without a network, the recognizer is still null and this call silently
            // does nothing.
            if (recognizer != null) {
                val params = HashMap<String, Any>()
                // 关闭音频数据与音量回调，关闭标点符号
                params.put("pid", 1537)
                params.put("vad", "dnn")
                params.put("vad.endpoint-timeout", 0)
                params.put("accept-audio-data", false)
                params.put("accept-audio-volume", false)
                params.put("disable-punctuation", true)
                recognizer!!.start(params)
            }
        } else {
            Toast.makeText(context.applicationContext, "没有网络连接", Toast.LENGTH_SHORT).show()
        }
    }

    fun stop(){
        recognizer?.stop()
    }

    fun cancel(){
        recognizer?.cancel()
    }

    interface SpeechListener{
        fun onResult(results: String)
        fun onError(mess: String)
    }
}
