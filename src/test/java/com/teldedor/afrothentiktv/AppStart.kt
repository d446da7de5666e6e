package com.teldedor.afrothentiktv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, kept out of the test run: `mvn test -Dtest=AppStart`
 * (with -Dstreamhub.api=… to reach an API server) launches MainActivity, lets the main looper run until the home screen has loaded a page, prints
 * what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class AppStart {

    @Test
    fun start() {
        // The API is whatever -Dstreamhub.api names, not the tests' server.
        val activity = launchApp()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // A loaded URL marks that the home screen has started its page.
        waitUntil(15000) { shadowOf(webView).lastLoadedUrl != null }
        // Runs what the load posted to the main looper, so the dump and screenshot show the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle()

        describe(activity.window.decorView, "")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    /**
     * Prints the visible view tree, one indented line per view that has a resource name or text;
     * hidden views and their children are skipped.
     */
    private fun describe(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Only ids whose top byte is 0x7f, the app's own resources, are looked up by name.
        val name = if (view.id != View.NO_ID && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else ""
        val detail = when (view) {
            is WebView -> "page ${shadowOf(view).lastLoadedUrl}"
            is TextView -> if (view.text.isNullOrEmpty()) "" else "\"${view.text}\""
            else -> ""
        }
        if (name.isNotEmpty() || detail.isNotEmpty()) println("$indent${view.javaClass.simpleName} $name $detail")
        if (view is ViewGroup) (0 until view.childCount).forEach { describe(view.getChildAt(it), "$indent  ") }
    }
}
