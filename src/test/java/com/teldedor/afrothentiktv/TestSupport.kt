package com.teldedor.afrothentiktv

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The same value is stored as ANDROID_ID in launchApp and expected in URLs and request paths.
 */
const val DEVICE_ID = "tv-device-1"

/**
 * One local server per test sandbox, answering as the API would; the app is pointed at it before
 * it first reads the streamhub.api setting.
 */
object TestApi {
    /**
     * Starts lazily on the first use of TestApi, and the property is set at the same moment.
     */
    val server = MockWebServer().apply {
        // Keeps MockWebServer's per-request logging out of the test output.
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        start()
        // url("/") ends in a slash; removing it lets the app append paths such as "/v1/api/...".
        System.setProperty("streamhub.api", url("/").toString().removeSuffix("/"))
    }

    fun answer(respond: (RecordedRequest) -> MockResponse) {
        // Each call replaces the responder for every later request, including ones still to come
        // from an earlier activity.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = respond(request)
        }
    }
}

fun json(body: Any): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

/**
 * The overrides come last in the sum, so they replace default keys of the same name.
 */
fun screenSettings(vararg overrides: Pair<String, Any>): Map<String, Any> = mapOf(
    "screenSettings" to mapOf(
        "mainUrl" to "https://portal.example/main",
        "device_id" to DEVICE_ID,
        "showBottomNavBar" to true,
        "showStartOverBtn" to true,
        "StartOverBtnText" to "Start Over",
        "StartOverBtnUrl" to "https://portal.example/start",
        "StartOverBtnTimeout" to 5000,
        "StartOverBtnBackgroundColor" to "#3F6FC3",
        "StartOverBtnTxtColor" to "white",
        "SplashPageText" to "Welcome",
        "HomeBtnBackgroundColor" to "green",
        "HomeBtnTxtColor" to "#FFFFFF",
        "HomeBtnIcon" to "home",
        "showHomeBtn" to true,
        "HomeBtnText" to "Home",
        "StartOverBtnTextSize" to 18,
        "HomeBtnTextSize" to 18
    ) + overrides
)

/**
 * Starts the app with the API answering through TestApi.
 */
fun startApp(): MainActivity {
    // Touching the server starts it and sets streamhub.api before the app can read the setting.
    TestApi.server
    return launchApp()
}

/**
 * Launches MainActivity as a device would: with an ANDROID_ID, which the app sends to the API and
 * Robolectric lacks.
 */
fun launchApp(): MainActivity {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun navController(activity: MainActivity): NavController =
    (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController

fun loginPrefs(): SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)

fun signIn() {
    // commit() writes synchronously, so an activity started next sees both values.
    loginPrefs().edit().putString("entity_id", "E1").putString("user_id", "U1").commit()
}

/**
 * Lets pending work and the next frames run, so new screens and lists are laid out.
 */
fun settle() {
    // Moves the paused looper clock by 100 ms, which also fires timers due in that span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * Runs the main looper until the condition holds, for work that answers from other threads.
 */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    // Wall-clock time is used because the looper clock does not move during the sleep.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < deadline)
        // Gives the other threads real time to deliver their answers.
        Thread.sleep(20)
    }
}
