/*
 * Drives the app headlessly. setupContentProvider runs the androidx.startup initializers before
 * the first activity, as a real launch would, and every step advances the main looper in
 * half-second slices. Each started intent is built as a fresh activity with setup, so no earlier
 * activity is finished or destroyed along the way. Output goes to standard output, and the PNG is
 * written under target.
 */
package com.norberia.calculators

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start: runs the app in Robolectric from the launcher its manifest names, answers what a
 * first-time user is asked (agree to the privacy terms, deny the permissions), lets the flow run
 * with the stand-ins, and prints each screen it reaches, its texts, and a PNG of the last one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The manifest must declare a launcher activity; otherwise the !! throws and the run stops
        // here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        var activity: Activity = Robolectric.buildActivity(splashClass, launch).setup().get()
        idle()
        print(activity)

        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
            println("  user taps: ${it.getButton(AlertDialog.BUTTON_POSITIVE).text}")
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        shadowOf(activity).lastRequestedPermission?.let { request ->
            println("  user denies: ${request.requestedPermissions.joinToString()}")
            // Denial is reported by calling the activity's own result method with -1,
            // PERMISSION_DENIED, for each permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { -1 })
            idle()
        }
        print(activity)

        var next: Intent? = nextScreen(activity)
        // An intent without a component, such as an implicit view intent, ends the walk.
        while (next?.component != null) {
            val nextClass = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(nextClass, next).setup().get()
            idle()
            print(activity)
            next = nextScreen(activity)
        }
        screenshot(activity)
    }

    /** The screen this one opens, waiting up to five seconds (an ad's time) for it. */
    private fun nextScreen(activity: Activity): Intent? {
        // Ten polls of half a second make up the five-second wait; each poll removes the next
        // recorded start, so an intent without a component is dropped, not retried.
        repeat(10) {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }?.let { return it }
            idle()
        }
        return null
    }

    private fun idle() {
        // idleFor advances the fake clock by 500 ms and runs everything that falls due, including
        // posted delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun print(activity: Activity) {
        println("Screen: ${activity.javaClass.name}")
        println("  texts: " + texts(activity.window.decorView).joinToString(" | "))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("  dialog: " + texts(it.window!!.decorView).joinToString(" | "))
        }
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE along with its
     * children, and keeps the non-blank text of each TextView, buttons included.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        // Width and height are clamped to 1 so that a window laid out at zero size still yields a
        // bitmap.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${file.absolutePath}")
    }
}
