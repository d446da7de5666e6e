/*
 * Robolectric tests of sign-in, the signed-out guard on the contact screens and logout from the
 * menu. start installs the fake API answers and launches the app, so each test calls it before
 * navigating, and signIn, where used, comes before it. Requests other than screen settings are
 * recorded in logins and answered with loginAnswer. Tests reassign loginAnswer between attempts to
 * get refused and failed sign-ins, and they check the stored ids through loginPrefs.
 */
package com.teldedor.afrothentiktv

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Each entry is the request path and the form body joined by a space, as compared in the
     * success test.
     */
    private val logins = mutableListOf<String>()
    /**
     * The default answer carries E7 and U7, the ids the success test expects to find stored.
     */
    private var loginAnswer: MockResponse = json(mapOf("result" to mapOf("entity_id" to "E7", "user_id" to "U7")))
    private lateinit var activity: MainActivity

    private fun start() {
        TestApi.answer {
            // loginAnswer is read as each request arrives, so reassigning it changes the answer to
            // the next sign-in.
            if (it.path!!.startsWith("/v1/api/get_screen_settings")) json(screenSettings())
            else synchronized(logins) { logins += "${it.path} ${it.body.readUtf8()}"; loginAnswer }
        }
        activity = startApp()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun current() = navController(activity).currentDestination?.id

    private fun signInWith(email: String, password: String) {
        view<TextInputEditText>(R.id.email).setText(email)
        view<TextInputEditText>(R.id.password).setText(password)
        view<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun signedOutContactScreensOpenSignIn() {
        start()
        // Each contact screen, opened while signed out, ends on the sign-in screen.
        for (screen in listOf(R.id.importContactsFragment, R.id.importStaffFragment, R.id.newContactFragment)) {
            navController(activity).navigate(screen)
            settle()
            assertEquals(R.id.loginFragment, current())
        }
    }

    @Test
    fun signingInStoresTheIdsAndGoesBack() {
        start()
        navController(activity).navigate(R.id.importStaffFragment)
        settle()

        // Empty fields show the prompt and send nothing.
        view<Button>(R.id.loginButton).performClick()
        assertEquals("Please enter email and password", view<TextView>(R.id.errorTextView).text)
        assertTrue(logins.isEmpty())

        signInWith("demo@streamhub.example", "demo1234")
        waitUntil { current() == R.id.importStaffFragment }
        // The "@" is form-encoded as %40, and single() also proves that exactly one request was
        // recorded.
        assertEquals("/v1/api/login email=demo%40streamhub.example&password=demo1234", logins.single())
        assertEquals("E7", loginPrefs().getString("entity_id", null))
        assertEquals("U7", loginPrefs().getString("user_id", null))
    }

    @Test
    fun refusedOrFailedSignInStoresNothing() {
        start()
        navController(activity).navigate(R.id.importContactsFragment)
        settle()

        // A result without ids makes LoginFragment show the refusal message.
        loginAnswer = json(mapOf("result" to emptyMap<String, String>()))
        signInWith("demo@streamhub.example", "wrong")
        waitUntil { view<TextView>(R.id.errorTextView).text == "Invalid email or password" }

        // Dropping the connection makes the call fail, which the screen reports with a "Failure: "
        // prefix.
        loginAnswer = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        signInWith("demo@streamhub.example", "demo1234")
        waitUntil { view<TextView>(R.id.errorTextView).text.startsWith("Failure: ") }
        // After both errors the screen stays on sign-in and no id has been stored.
        assertEquals(R.id.loginFragment, current())
        assertNull(loginPrefs().getString("entity_id", null))
    }

    @Test
    fun menuOpensItsScreensAndLogoutClearsTheSignIn() {
        signIn()
        start()
        navController(activity).navigate(R.id.menuFragment2)
        settle()
        assertEquals("Menu", view<TextView>(R.id.toolbar_title).text)
        val logout = view<View>(R.id.logoutButton)
        assertEquals(View.VISIBLE, logout.visibility)

        logout.performClick()
        // Logout hides its own button and removes entity_id.
        assertEquals(View.GONE, logout.visibility)
        assertFalse(loginPrefs().contains("entity_id"))

        view<View>(R.id.newContacts).performClick()
        settle()
        assertEquals(R.id.loginFragment, current())
        // Popping back to menuFragment2 without removing it puts the menu back on top.
        navController(activity).popBackStack(R.id.menuFragment2, false)
        settle()
        // Logout stays hidden when the menu is shown again.
        assertEquals(View.GONE, view<View>(R.id.logoutButton).visibility)
        view<View>(R.id.importContacts).performClick()
        settle()
        assertEquals(R.id.loginFragment, current())
        navController(activity).popBackStack(R.id.menuFragment2, false)
        settle()
        // Close leaves the menu for the browser screen.
        view<View>(R.id.close).performClick()
        settle()
        assertEquals(R.id.browserFragment, current())
    }
}
