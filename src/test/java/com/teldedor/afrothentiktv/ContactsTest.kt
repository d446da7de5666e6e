/*
 * Robolectric tests of the contact-import, staff-import and new-contact screens, run against a
 * fake contacts provider and the shared test API. setUp registers FakeContactsProvider under the
 * contacts authority. It also installs an answer that records every non-settings request in sent
 * as a path and body and replies with saveAnswer. saveAnswer is read per request, so a test can
 * change it between saves. open grants READ_CONTACTS unless told not to, signs in, starts the app
 * and navigates. rows, row and ticked read the RecyclerView's attached child views after settle,
 * and awaitSent waits for the single recorded request.
 */
package com.teldedor.afrothentiktv

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The phone's contacts, as the contacts provider would give them.
 */
class FakeContactsProvider : ContentProvider() {
    /**
     * Returning true marks the provider as successfully started.
     */
    override fun onCreate() = true
    /**
     * Ignores projection, selection and sort order, so every query returns the same two columns
     * and four rows in this order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
            // The numbers of "Ann" and "Ann Work" differ only by spaces. The import test expects a
            // single Ann row and Bob's number shown without its space.
            for ((name, number) in listOf("Ann" to "+1 555 0100", "Ann Work" to "+15550100", "Bob" to "555 0200", "Cid" to "5550300")) {
                addRow(arrayOf(name, number))
            }
        }
    override fun getType(uri: Uri): String? = null
    /**
     * The write calls change nothing and report zero rows, so the list is the same in every test.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ContactsTest {

    /**
     * Path and body of each save request, filled under a lock by the server answer and read by
     * awaitSent.
     */
    private val sent = mutableListOf<Pair<String, String>>()
    /**
     * Defaults to {"saved":1}, a successful save.
     */
    private var saveAnswer: MockResponse = json(mapOf("saved" to 1))
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Contacts queries to ContactsContract.AUTHORITY now reach the fake.
        Robolectric.setupContentProvider(FakeContactsProvider::class.java, ContactsContract.AUTHORITY)
        TestApi.answer {
            if (it.path!!.startsWith("/v1/api/get_screen_settings")) json(screenSettings())
            else synchronized(sent) { sent += it.path!! to it.body.readUtf8(); saveAnswer }
        }
    }

    private fun open(destination: Int, granted: Boolean = true) {
        // Granted before the app starts. With granted = false the screen has to request it, as the
        // denial test checks.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // signIn supplies the ids E1 and U1 seen in every saved body.
        signIn()
        activity = startApp()
        navController(activity).navigate(destination)
        settle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun rows(): List<View> {
        // Settles first so the rows reflect the latest clicks and queries.
        settle()
        val list = view<RecyclerView>(R.id.contactsRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * first throws when no attached row has that name.
     */
    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.contactName).text == name }

    private fun ticked() = rows().filter { it.findViewById<CheckBox>(R.id.contactCheckbox).isChecked }
        .map { it.findViewById<TextView>(R.id.contactName).text.toString() }

    private fun awaitSent(): Pair<String, String> {
        // single() fails if more than one request was recorded.
        waitUntil { synchronized(sent) { sent.isNotEmpty() } }
        return sent.single()
    }

    @Test
    fun importContactsListsEachNumberOnceAndSavesTheTickedOnes() {
        open(R.id.importContactsFragment)
        val save = view<Button>(R.id.saveButton)

        // Four provider rows become three, since Ann Work shares Ann's number.
        assertEquals(listOf("Ann", "Bob", "Cid"), rows().map { it.findViewById<TextView>(R.id.contactName).text.toString() })
        assertEquals("5550200", row("Bob").findViewById<TextView>(R.id.contactPhone).text.toString())
        // Save stays disabled while nothing is ticked.
        assertFalse(save.isEnabled)

        // The filter "bo" leaves only Bob, and ticking him enables Save with a green tint.
        view<SearchView>(R.id.searchView).setQuery("bo", false)
        assertEquals(1, rows().size)
        row("Bob").findViewById<CheckBox>(R.id.contactCheckbox).performClick()
        assertTrue(save.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.green), save.backgroundTintList!!.defaultColor)
        // With the filter cleared only Bob is ticked, so the tick made among the filtered rows
        // reached his entry in the whole list.
        view<SearchView>(R.id.searchView).setQuery("", false)
        assertEquals(listOf("Bob"), ticked())

        save.performClick()
        // One contact with the empty default date goes to save_contacts together with the
        // signed-in ids.
        assertEquals("/v1/api/save_contacts" to """{"entity_id":"E1","user_id":"U1","contacts":[{"name":"Bob","phone":"5550200","date":""}]}""", awaitSent())
        waitUntil { ShadowToast.getTextOfLatestToast() == "Contacts saved successfully!" }
    }

    @Test
    fun selectAllTicksEveryContactAndSaveFollowsTheSelection() {
        open(R.id.importContactsFragment)
        val selectAll = view<CheckBox>(R.id.selectAllCheckbox)
        val save = view<Button>(R.id.saveButton)

        // Select all ticks every row and enables Save.
        selectAll.performClick()
        assertEquals(listOf("Ann", "Bob", "Cid"), ticked())
        assertTrue(save.isEnabled)

        // Unticking one contact clears select all but keeps the others ticked.
        row("Ann").findViewById<CheckBox>(R.id.contactCheckbox).performClick()
        assertFalse(selectAll.isChecked)
        assertEquals(listOf("Bob", "Cid"), ticked())

        // The first click ticks all again and the second unticks all, which leaves Save disabled
        // and grey.
        selectAll.performClick()
        selectAll.performClick()
        assertEquals(emptyList<String>(), ticked())
        assertFalse(save.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.grey_D1D5DB), save.backgroundTintList!!.defaultColor)
    }

    @Test
    fun saveReportsHttpErrorsAndFailures() {
        open(R.id.importContactsFragment)
        row("Cid").findViewById<CheckBox>(R.id.contactCheckbox).performClick()

        // A 403 shows its body after "Error: " and hides the progress bar.
        saveAnswer = MockResponse().setResponseCode(403).setBody("unknown entity")
        view<Button>(R.id.saveButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error: unknown entity" }
        assertEquals(View.GONE, view<View>(R.id.progressBar).visibility)

        // A dropped connection is reported with a "Failure: " prefix.
        saveAnswer = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        view<Button>(R.id.saveButton).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Failure: ") }
    }

    @Test
    fun deniedPermissionLeavesTheListEmpty() {
        open(R.id.importContactsFragment, granted = false)
        // Without the grant, the screen asks for READ_CONTACTS alone.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())

        // Answering with a denial shows "Permission denied" and leaves the list empty.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        assertEquals(0, rows().size)
    }

    @Test
    fun importStaffSavesToStaffAndItsNewContactToo() {
        open(R.id.importStaffFragment)
        row("Ann").findViewById<CheckBox>(R.id.contactCheckbox).performClick()
        view<Button>(R.id.saveButton).performClick()
        // The staff screen saves to save_staff. Clearing sent lets the single() in awaitSent see
        // only the next request.
        assertEquals("/v1/api/save_staff", awaitSent().first)
        sent.clear()

        // New, pressed on the staff screen, opens the new-contact screen, whose save also goes to
        // save_staff.
        view<Button>(R.id.newButton).performClick()
        settle()
        assertEquals(R.id.newContactFragment, navController(activity).currentDestination?.id)
        view<TextInputEditText>(R.id.name).setText("Dee")
        view<TextInputEditText>(R.id.number).setText("5550400")
        view<Button>(R.id.saveContactButton).performClick()
        assertEquals("/v1/api/save_staff", awaitSent().first)
    }

    @Test
    fun newFromContactsOpensNewContactThatSavesToContacts() {
        open(R.id.importContactsFragment)
        view<Button>(R.id.newButton).performClick()
        settle()
        // When opened from the contact import, the new-contact entry carries from = "Contacts".
        assertEquals("Contacts", navController(activity).currentBackStackEntry?.arguments?.getString("from"))

        view<TextInputEditText>(R.id.name).setText("Dee")
        view<TextInputEditText>(R.id.number).setText("5550400")
        view<Button>(R.id.saveContactButton).performClick()
        assertEquals("/v1/api/save_contacts" to """{"entity_id":"E1","user_id":"U1","contacts":[{"name":"Dee","phone":"5550400","date":""}]}""", awaitSent())
        waitUntil { ShadowToast.getTextOfLatestToast() == "Successful" }
        // After a successful save both fields are cleared.
        assertEquals("", view<TextInputEditText>(R.id.name).text.toString())
        assertEquals("", view<TextInputEditText>(R.id.number).text.toString())
    }

    @Test
    fun newContactNeedsNameThenNumber() {
        open(R.id.newContactFragment)
        val save = view<Button>(R.id.saveContactButton)

        // Name is checked before number, so an empty form flags only the name.
        save.performClick()
        assertEquals("Please Enter Name", view<TextInputLayout>(R.id.nameInputText).error)
        view<TextInputEditText>(R.id.name).setText("Dee")
        save.performClick()
        assertEquals("Please Enter Number", view<TextInputLayout>(R.id.numberInputText).error)
        settle()
        // Neither failed attempt sends anything.
        assertTrue(sent.isEmpty())

        // The new-contact screen has its own action to the sign-in screen.
        navController(activity).navigate(NewContactFragmentDirections.actionNewContactFragmentToLoginFragment())
        assertEquals(R.id.loginFragment, navController(activity).currentDestination?.id)
    }

    @Test
    fun pickedDateIsShownAndSentInTheApiFormat() {
        val zone = TimeZone.getDefault()
        // The default zone is changed for this test and restored in finally, so later tests keep
        // theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            open(R.id.newContactFragment)
            view<TextInputEditText>(R.id.date).performClick()
            settle()
            val picker = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
                .childFragmentManager.findFragmentByTag("datePicker") as DialogFragment
            // Confirming without choosing keeps the date the picker opened on, which is shown as
            // "01 Jan, 1990".
            picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            settle()
            assertEquals("01 Jan, 1990", view<TextInputEditText>(R.id.date).text.toString())

            view<TextInputEditText>(R.id.name).setText("Dee")
            view<TextInputEditText>(R.id.number).setText("5550400")
            view<Button>(R.id.saveContactButton).performClick()
            val body = awaitSent().second
            // Although the default zone is New York, the body must carry midnight with a [UTC]
            // zone.
            assertTrue(body, body.contains(""""date":"1990-01-01T00:00:00[UTC]""""))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
