// Stand-in for the remote switch service (its server can't be had here): it answers from its
// local settings file (the "kgs_switch" preferences), which it fills on first use from the
// defaults shipped in assets/kgs_switch.properties, and calls back on the main thread.
package com.dtbus.ggs

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.Properties

class KGSManager(private val context: Context, private val packageName: String, private val channel: String,
                 private val versionCode: Int) {

    interface Listener {
        fun onSucess()
        fun onFailure()
        fun onResult()
    }

    fun initSwitchState(listener: Listener) {
        val handler = Handler(Looper.getMainLooper())
        val switches = Properties()
        try {
            context.assets.open(SETTINGS).use { switches.load(it) }
        } catch (e: Exception) {
            handler.post {
                listener.onFailure()
                listener.onResult()
            }
            return
        }
        val editor = prefs(context).edit()
        switches.stringPropertyNames().filterNot { prefs(context).contains(it) }
            .forEach { editor.putBoolean(it, switches.getProperty(it).trim() == "true") }
        editor.apply()
        handler.post {
            listener.onSucess()
            listener.onResult()
        }
    }

    companion object {
        const val GIFT = "GIFT"
        const val GDT = "GDT"
        private const val SETTINGS = "kgs_switch.properties"

        private fun prefs(context: Context) = context.getSharedPreferences("kgs_switch", Context.MODE_PRIVATE)

        fun getKGStatus(key: String, context: Context): Boolean = prefs(context).getBoolean(key, false)
    }
}
