/*
 * Walks the start flow the way a launcher tap would, following at most six screens. Each pass
 * builds the activity the current intent names, prints its simple name and extras, runs the looper
 * for twenty seconds and takes the next started intent. The loop stops early when a screen starts
 * nothing. The last screen built is drawn into a bitmap and written as a PNG.
 */
package com.example.smartswitchaws

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.smartswitchaws.view.activities.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command, not a test of its own (Surefire runs it only by name):
 * launches StartActivity as a new user would, prints each screen that it starts in turn,
 * and saves a picture of the last screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        var intent: Intent? = Intent(ApplicationProvider.getApplicationContext(), StartActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var shown: Activity? = null
        // Paused so Choreographer-driven animations do not keep running while the looper is
        // advanced.
        ShadowChoreographer.setPaused(true)
        for (step in 1..6) {
            val next = intent ?: break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // Formats the extras as " key=value, key=value", or as nothing when the intent has no
            // extras.
            val extras = next.extras?.let { b -> b.keySet().joinToString(prefix = " ", separator = ", ") { "$it=${b.get(it)}" } } ?: ""
            println("screen $step: ${cls.simpleName}$extras")
            shown = Robolectric.buildActivity(cls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        // shown is non-null here because the first pass always has the launcher intent.
        val view = shown!!.window.decorView
        // coerceAtLeast(1) is needed because createBitmap rejects a zero width or height, which a
        // decor view that was never laid out can report.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        // Quality 100 is passed, though PNG compression is lossless either way.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture of the screen shown: ${file.absolutePath}")
    }
}
