/*
 * Shows the phone's contacts in a searchable list where the user can pick entries, then posts the
 * picked ones to a backend through Retrofit. When the view is created, it reads stored entity and
 * user ids from the "LoginPrefs" preferences. If both ids are empty it navigates to login;
 * otherwise it checks the READ_CONTACTS permission and loads phone rows from the contacts
 * provider, removing duplicates by number. Row toggles from the adapter and the select-all
 * checkbox both call enableDisableButton, which controls the save button. Saving combines the
 * selected contacts with the stored ids, and an entity lookup can swap the list for an account
 * page in a WebView when no ids come back.
 */
package com.teldedor.afrothentiktv

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldedor.afrothentiktv.adapter.ContactsAdapter
import com.teldedor.afrothentiktv.data.ContactData
import com.teldedor.afrothentiktv.data.RetrofitInstance
import com.teldedor.afrothentiktv.extensions.getDeviceIpAddress
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.teldedor.afrothentiktv.extensions.showToast
import com.teldedor.afrothentiktv.model.Contact
import com.teldedor.afrothentiktv.model.EntityIdResponse
import com.teldedor.afrothentiktv.model.SaveContactsRequest
import com.teldedor.afrothentiktv.model.SaveContactsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment that owns the contact list, the save flow and an optional WebView account page; every
 * view field is bound in onViewCreated, so no method that touches them may run earlier.
 */
class ImportContactsFragment : Fragment() {

    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var saveButton: Button
    private lateinit var closeButton: Button
    private lateinit var newButton: Button
    private lateinit var searchView: SearchView
    private val selectedContacts = mutableListOf<ContactData>()
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Stays null until loadContacts builds it, so before contacts load the search and select-all
     * callbacks do nothing because they use safe calls.
     */
    private var contactsAdapter: ContactsAdapter? = null
    private lateinit var webView: WebView
    private lateinit var selectAllCheckbox: CheckBox
    private lateinit var progressBar: ProgressBar
    private val READ_CONTACTS_REQUEST_CODE = 100
    /**
     * These three strings are the preference file name and the keys used to read the stored ids;
     * getEntityId may overwrite entity_id and user_id with fetched values.
     */
    val LOGIN_PREF_KEY = "LoginPrefs"
    var entity_id = "entity_id"
    var user_id = "user_id"
    /**
     * Filled from ANDROID_ID in onViewCreated and used only as a query parameter in the account
     * page URL.
     */
    var deviceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_import_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView)
        saveButton = view.findViewById(R.id.saveButton)
        closeButton = view.findViewById(R.id.closeButton)
        newButton = view.findViewById(R.id.newButton)
        selectAllCheckbox = view.findViewById(R.id.selectAllCheckbox)
        webView = view.findViewById(R.id.webView)
        searchView = view.findViewById(R.id.searchView)
        searchView.isIconified = false  // Expands the SearchView

        // Enable JavaScript
        webView.settings.javaScriptEnabled = true

        // Set WebViewClient to handle page loading
        webView.webViewClient = WebViewClient()
        progressBar = view.findViewById(R.id.progressBar)
        // Private preferences shared under LOGIN_PREF_KEY, read both here and again at save time.
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)

        var entityId = sharedPreferences.getString(entity_id, "")
        var userId = sharedPreferences.getString(user_id, "")

        // Login is required only when both ids are empty; for example, entityId "" with userId
        // "42" still loads contacts.
        if (entityId.isNullOrEmpty()){
            if (userId.isNullOrEmpty()){
                findNavController().navigate(R.id.action_importContactsFragment_to_loginFragment)
            }else{
                getOrLoadContacts()
            }
        }else{
            getOrLoadContacts()
        }

        // Read after the branch above, so nothing that runs during the branch may depend on
        // deviceId.
        deviceId =   Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)

        saveButton.setOnClickListener {
            saveSelectedContacts()
        }

        // Listen for changes in the search query
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The adapter filters both on submit and on each keystroke; a null query is
                // skipped, leaving the current filter in place.
                query?.let { contactsAdapter?.filter(it) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { contactsAdapter?.filter(it) }
                return true
            }
        })

        closeButton.setOnClickListener { findNavController().popBackStack() }
        newButton.setOnClickListener { findNavController().navigate(ImportContactsFragmentDirections.actionImportContactsFragmentToNewContactFragment("Contacts")) }

        // Toggling select-all changes every contact in the adapter and then recomputes the save
        // button from the adapter's full list.
        selectAllCheckbox.setOnCheckedChangeListener { _, isChecked ->
            contactsAdapter?.let {
                it.selectAll(isChecked)
                enableDisableButton(it.getContacts())
            }
        }
    }

    /**
     * Shows the list and save button, hides the WebView, and rebuilds the adapter from a fresh
     * contacts query each time it is called.
     */
    private fun loadContacts() {
        contactsRecyclerView.show()
        saveButton.show()
        webView.hide()
        val contactsList = mutableListOf<ContactData>()
        val uniqueNumbers = mutableSetOf<String>() // Set to store unique numbers

        val contentResolver: ContentResolver = requireContext().contentResolver
        // A query with no projection or selection returns every phone row, so a contact with two
        // numbers produces two rows.
        val cursor: Cursor? =
            contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)

        cursor?.use {
            val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numberIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            while (it.moveToNext()) {
                val name = it.getString(nameIndex)
                // Whitespace is stripped before deduplication, so "555 123" and "555123" count as
                // the same number.
                val number = it.getString(numberIndex).replace("\\s".toRegex(), "") // Remove spaces in the phone number

                // Check if the number is already added to the Set
                if (uniqueNumbers.add(number)) {
                    // Add only if the number is unique
                    contactsList.add(ContactData(name, number))
                }
            }
        }

        // Initialize the adapter with the unique contacts list and a click listener
        contactsAdapter = ContactsAdapter(contactsList) { position, isSelected ->

            contactsList[position].isSelected = isSelected
            // After each row toggle, the save button is recomputed from the whole list and the
            // select-all box is brought back in step.
            enableDisableButton(contactsList)

            updateSelectAllCheckbox()
        }

        // Set up RecyclerView with the adapter
        contactsRecyclerView.layoutManager = LinearLayoutManager(context)
        contactsRecyclerView.adapter = contactsAdapter
    }

    /**
     * Enables the save button and tints it green when at least one contact is selected; otherwise
     * it disables it and tints it grey.
     */
    internal fun enableDisableButton(contactsList: MutableList<ContactData>) {
        saveButton.isEnabled = isSelectedFromList(contactsList)
        if (isSelectedFromList(contactsList)){
            saveButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(),R.color.green)
        }else{
            saveButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(),R.color.grey_D1D5DB)
        }
    }

    // Function to check if any contact is selected
    private fun isSelectedFromList(contacts: MutableList<ContactData>): Boolean {
        return contacts.filter { it.isSelected }.isNotEmpty()
    }


    // Function to update the "Select All" checkbox based on the selection state of contacts
    internal fun updateSelectAllCheckbox() {
        // The listener is removed before setting isChecked so this programmatic change does not
        // fire selectAll and select or clear every row; the same listener is attached again
        // afterwards.
        contactsAdapter?.let {
            selectAllCheckbox.setOnCheckedChangeListener(null)
            selectAllCheckbox.isChecked = it.areAllSelected() // Sync with adapter's selection state
            selectAllCheckbox.setOnCheckedChangeListener { _, isChecked ->
                contactsAdapter?.let { adapter ->
                    adapter.selectAll(isChecked)
                    enableDisableButton(adapter.getContacts())
                }
            }
        }
    }


    private fun saveSelectedContacts() {
        // Only selected contacts are sent, each converted to a Contact holding just its name and
        // phone.
        val contactObj: List<Contact> = contactsAdapter!!.getContacts().filter { it.isSelected }
            .map { Contact(it.contactName, it.contactPhone) }

        // Missing preference values become empty strings, so the request is still built and sent.
        val entityId = sharedPreferences.getString(entity_id, "") ?: ""
        val userId = sharedPreferences.getString(user_id, "") ?: ""

        val savedContactRequest = SaveContactsRequest(entityId, userId, contactObj)

        saveContacts(savedContactRequest)

    }

    /**
     * The progress bar is shown before the call is queued, and each of the three callback paths
     * hides it again.
     */
    private fun saveContacts(savedContactRequest: SaveContactsRequest) {
        val call = RetrofitInstance.apiService.saveContacts(savedContactRequest)
        progressBar.show()
        call.enqueue(object : Callback<SaveContactsResponse> {
            override fun onResponse(call: Call<SaveContactsResponse>, response: Response<SaveContactsResponse>) {
                if (response.isSuccessful) {
                    progressBar.hide()
                    // Handle success (e.g., show a toast or update UI)
                    showToast("Contacts saved successfully!")

                } else {
                    progressBar.hide()
                    // Handle failure
                    showToast("Error: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<SaveContactsResponse>, t: Throwable) {
                progressBar.hide()
                showToast("Failure: ${t.message}")
            }
        })
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, as the Activity Result API requires; a grant loads contacts and a denial only shows
     * a toast.
     */
    private val requestReadContactsPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                loadContacts()
            } else {
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }

    // Function to check permission and load contacts
    private fun getOrLoadContacts() {
        // If permission is already granted, contacts load straight away; otherwise the system
        // prompt is shown and loading waits for the result callback.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestReadContactsPermission.launch(android.Manifest.permission.READ_CONTACTS)
        } else {
            loadContacts()  // Permission already granted
        }
    }

    /**
     * Asks the backend for the entity and user ids and chooses between the contact list and the
     * account web page based on the reply.
     */
    private fun getEntityId(){
        progressBar.show()
        val call = RetrofitInstance.apiService.getEntity()

        call.enqueue(object : Callback<EntityIdResponse> {
            override fun onResponse(call: Call<EntityIdResponse>, response: Response<EntityIdResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    progressBar.hide()
                    val entityIdResponse = response.body()
                    var entityId = entityIdResponse?.result?.entity_id
                    var userId = response.body()?.result?.user_id

                    // If either id is missing or empty, the list is replaced with the account
                    // page, which is given the device id and the device IP address.
                    if (entityId.isNullOrEmpty() || userId.isNullOrEmpty()){

                        contactsRecyclerView.hide()
                        saveButton.hide()
                        webView.show()

                        val url = "https://www.tvportal.example/my-account-2?device_id=$deviceId&ip=${getDeviceIpAddress()}"
                        webView.loadUrl(url)

                    }else{
                        contactsRecyclerView.show()
                        saveButton.show()
                        webView.hide()
                        // The fetched ids are stored in the key fields rather than in the
                        // preferences, and then the contacts are loaded.
                        entity_id = entityId
                        user_id = userId
                        getOrLoadContacts()
                    }
                } else {
                    // A non-success status or an empty body leads to the same account page as
                    // missing ids.
                    contactsRecyclerView.hide()
                    saveButton.hide()
                    webView.show()

                    val url = "https://www.tvportal.example/my-account-2?device_id=$deviceId&ip=${getDeviceIpAddress()}"
                    webView.loadUrl(url)
                }
            }

            // On a network failure only a retry toast is shown, and the current views are left as
            // they were.
            override fun onFailure(call: Call<EntityIdResponse>, t: Throwable) {
                progressBar.hide()
                showToast("Please try again!")
            }
        })
    }

}
