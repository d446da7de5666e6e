/*
 * Robolectric tests that launch MainActivity against the local API server and check how the screen
 * settings it returns shape the home screen. The settings control the loaded page, the home and
 * start-over buttons, the loader and splash text, the bottom bar, and the start-over timer. The
 * tests also cover back handling and the held centre key. Each test first calls start, which sets
 * how the server answers and waits for the first page load. Timer and key tests step the paused
 * main looper with advance, so every delay runs in simulated time.
 */
package com.teldedor.afrothentiktv

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Expected URLs: the settings' mainUrl and StartOverBtnUrl with the device id appended as a
     * query parameter.
     */
    private val mainUrl = "https://portal.example/main?device_id=$DEVICE_ID"
    private val startOverUrl = "https://portal.example/start?device_id=$DEVICE_ID"

    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    /**
     * Path of the most recent request the server answered; it stays empty until the app makes a
     * call.
     */
    private var asked = ""

    /**
     * When respond is given it builds the whole answer from a fresh MockResponse and overrides are
     * ignored. The wait at the end is needed because the server answers on another thread, and the
     * assertions must see the settings already applied.
     */
    private fun start(vararg overrides: Pair<String, Any>, respond: ((MockResponse) -> MockResponse)? = null) {
        TestApi.answer { asked = it.path!!; respond?.invoke(MockResponse()) ?: json(screenSettings(*overrides)) }
        activity = startApp()
        webView = activity.findViewById(R.id.webView)
        waitUntil { shadowOf(webView).lastLoadedUrl != null }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * idleFor moves the main looper's clock forward by millis and runs every task that falls due
     * within that span.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun settingsFromTheApiShapeTheHomeScreen() {
        start("showBottomNavBar" to true)

        // asked is passed as the failure message so a mismatch shows the real path; only the
        // prefix up to t= is checked because the value after it is not fixed.
        assertTrue(asked, asked.startsWith("/v1/api/get_screen_settings?device_id=$DEVICE_ID&t="))
        assertEquals(mainUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals("Home", view<Button>(R.id.homeButton).text)
        assertEquals(View.VISIBLE, view<Button>(R.id.homeButton).visibility)
        assertEquals("Start Over", view<Button>(R.id.refreshButton).text)
        assertEquals(View.VISIBLE, view<View>(R.id.spacer).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun buttonFlagsHideButtonsAndBlankTextMeansIconOnly() {
        // A blank StartOverBtnText still shows the button, but with an empty label.
        start("showHomeBtn" to false, "StartOverBtnText" to " ", "showBottomNavBar" to false)

        assertEquals(View.GONE, view<Button>(R.id.homeButton).visibility)
        assertEquals(View.VISIBLE, view<Button>(R.id.refreshButton).visibility)
        assertEquals("", view<Button>(R.id.refreshButton).text.toString())
        assertEquals(View.GONE, view<View>(R.id.spacer).visibility)
        assertEquals(View.GONE, view<View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun missingSizeColourAndTimeoutKeysTakeTheSettingsDefaults() {
        @Suppress("UNCHECKED_CAST")
        val settings = screenSettings()["screenSettings"] as Map<String, Any>
        // Subtracting a list from a Map drops those keys, so the app sees settings without text
        // size, text colour and timeout.
        start(respond = { json(mapOf("screenSettings" to settings - listOf("HomeBtnTextSize", "HomeBtnTxtColor", "StartOverBtnTimeout"))) })
        val home = view<Button>(R.id.homeButton)

        // The default text size is 20 sp converted to pixels, so with a scaledDensity of 2.0 the
        // expected size is 40 px.
        assertEquals(20f * activity.resources.displayMetrics.scaledDensity, home.textSize, 0.01f)
        assertEquals(Color.WHITE, home.currentTextColor)
        view<Button>(R.id.refreshButton).performClick()
        // A default timeout still exists: after 1,000,000 ms of simulated time the page is back on
        // mainUrl.
        advance(1_000_000)
        assertEquals(mainUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun apiErrorOrNoAnswerFallsBackToTheMainSite() {
        // Three failures are tried: an HTTP 500, a connection dropped before any reply, and a body
        // that is not JSON. Each pass launches a fresh activity through start.
        for (failure in listOf<(MockResponse) -> MockResponse>(
            { it.setResponseCode(500) },
            { it.setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) },
            { it.setBody("not json") }
        )) {
            start(respond = failure)

            assertEquals("https://www.mainsite.example", shadowOf(webView).lastLoadedUrl)
            assertEquals(View.GONE, view<View>(R.id.buttonContainer).visibility)
            assertEquals(View.GONE, view<View>(R.id.bottom_navigation).visibility)
        }
    }

    @Test
    fun loaderShowsTheSettingsSplashTextWhileAPageLoads() {
        start("SplashPageText" to "Welcome")
        val client = shadowOf(webView).webViewClient
        val loader = view<View>(R.id.loader)
        val splash = view<TextView>(R.id.splashText)

        // The client's callbacks are called directly, so no real page is loaded.
        client.onPageStarted(webView, mainUrl, null)
        assertEquals(View.VISIBLE, loader.visibility)
        assertEquals("Welcome", splash.text)
        client.onPageFinished(webView, mainUrl)
        assertEquals(View.GONE, loader.visibility)
        assertEquals(View.GONE, splash.visibility)

        client.onPageStarted(webView, mainUrl, null)
        // An error after a page start must hide the loader too, or it would stay up for a page
        // that never finishes.
        @Suppress("DEPRECATION")
        client.onReceivedError(webView, -2, "offline", mainUrl)
        assertEquals(View.GONE, loader.visibility)
    }

    @Test
    fun startOverReturnsToMainAfterTheTimeoutAndTouchRestartsTheWait() {
        // Timeline: the click at 0 ms loads startOverUrl and the touch at 4000 ms restarts the
        // 5000 ms wait. At 8000 ms the page is still start-over, though without the restart it
        // would have returned at 5000 ms. At 9500 ms, 5500 ms after the touch, it is back on
        // mainUrl.
        start("StartOverBtnTimeout" to 5000)

        view<Button>(R.id.refreshButton).performClick()
        assertEquals(startOverUrl, shadowOf(webView).lastLoadedUrl)
        advance(4000)
        val now = SystemClock.uptimeMillis()
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        advance(4000)
        assertEquals(startOverUrl, shadowOf(webView).lastLoadedUrl)
        advance(1500)
        assertEquals(mainUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun homeLoadsTheMainUrlAndStopsTheTimer() {
        start("StartOverBtnTimeout" to 5000)

        view<Button>(R.id.refreshButton).performClick()
        view<Button>(R.id.homeButton).performClick()
        assertEquals(mainUrl, shadowOf(webView).lastLoadedUrl)
        // The advance goes far past the 5000 ms timeout; a timer still running would have replaced
        // this URL with mainUrl.
        webView.loadUrl("https://portal.example/elsewhere")
        advance(10000)
        assertEquals("https://portal.example/elsewhere", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aTimeoutOfZeroNeverReturns() {
        // With a timeout of 0, even an hour of simulated time never brings back mainUrl.
        start("StartOverBtnTimeout" to 0)

        view<Button>(R.id.refreshButton).performClick()
        advance(3_600_000)
        assertEquals(startOverUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInThePageHistoryBeforeTheActivity() {
        // The first back press goes back in the WebView's history and keeps the activity. Once the
        // WebView cannot go back, the press finishes the activity and goBack is not called again.
        start()
        shadowOf(webView).setCanGoBack(true)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView).setCanGoBack(false)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun heldCentreKeyReloadsThePageAndAShortPressDoesNot() {
        start()
        // Key events go to the root view of the nav host's primary fragment, the screen that holds
        // the WebView.
        val root = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()

        // A 200 ms press, released before the long-press timeout, must not reload.
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        advance(200)
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        advance(1000)
        assertEquals(0, shadowOf(webView).reloadInvocations)

        // Two short presses: the first one's wait ends while the second is down, and reloads nothing.
        val longPress = ViewConfiguration.getLongPressTimeout().toLong()
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        advance(100)
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        // The first press goes down at 0 and the second at longPress − 100 and up at longPress +
        // 100, so the first press's wait ends at longPress inside the second press.
        advance(longPress - 200)
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        advance(200)
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        advance(1000)
        assertEquals(0, shadowOf(webView).reloadInvocations)

        // A held key repeats its key-down; the page still reloads once.
        val now = SystemClock.uptimeMillis()
        // Six ENTER key-downs share one down time and carry repeat counts 0 to 5 over 300 ms, as a
        // held key sends them.
        for (repeat in 0..5) {
            root.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, repeat))
            advance(50)
        }
        advance(1000)
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }
}
