// Stand-in for the analytics service (not available here): each event is written to Logcat so a
// run can show it; onKillProcess ends the process as the platform's kill does.
package com.zenvivel.umlibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"
    private var debug = false

    fun init(application: Application) = Log.i(TAG, "init ${application.packageName}")

    fun setDebugLog(enabled: Boolean) {
        debug = enabled
    }

    fun onActivityResume(activity: Activity) = Log.i(TAG, "resume ${activity.javaClass.simpleName}")

    fun onActivityPause(activity: Activity) = Log.i(TAG, "pause ${activity.javaClass.simpleName}")

    fun onFragmentResume(context: Context, page: String) = Log.i(TAG, "page start $page")

    fun onFragmentPause(context: Context, page: String) = Log.i(TAG, "page end $page")

    fun onEvent(context: Context, eventId: String) = Log.i(TAG, "event $eventId")

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) = Log.i(TAG, "event $eventId $map")

    fun onKillProcess(context: Context) {
        Log.i(TAG, "kill process")
        Process.killProcess(Process.myPid())
    }
}
