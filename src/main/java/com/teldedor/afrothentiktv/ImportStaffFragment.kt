/*
 * Lets a signed-in user pick contacts from the device's phone book and upload them to a staff
 * endpoint. onViewCreated reads the saved ids from the "LoginPrefs" preferences and sends the user
 * to the login screen when both are empty. Otherwise it checks READ_CONTACTS, either loading
 * contacts at once or after the permission dialog. loadContacts builds a deduplicated list and an
 * adapter whose selection callback keeps the save button in step. Saving gathers the checked rows,
 * pairs them with the stored ids and posts them through Retrofit, with a progress bar and toasts
 * reporting the result.
 */
package com.teldedor.afrothentiktv

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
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

class ImportStaffFragment : Fragment() {

    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var saveButton: Button
    private lateinit var closeButton: Button
    private lateinit var newButton: Button
    private lateinit var searchView: SearchView
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var sharedPreferences: SharedPreferences

    private val selectedContacts = ArrayList<ContactData>()
    private val READ_CONTACTS_REQUEST_CODE = 100
    /**
     * Name of the preferences file that holds the login ids; the same file is read again when
     * saving.
     */
    val LOGIN_PREF_KEY = "LoginPrefs"
    /**
     * Holds the preference key string, not an id; it is looked up in onViewCreated and
     * saveSelectedContacts.
     */
    var entity_id = "entity_id"
    var user_id = "user_id"
    /**
     * Filled from Settings.Secure.ANDROID_ID in onViewCreated; stays empty until then.
     */
    var deviceId = ""

    /**
     * Assigned only in loadContacts, so it stays uninitialized while permission is pending or
     * denied; the search listener checks isInitialized to avoid
     * UninitializedPropertyAccessException.
     */
    private lateinit var contactsAdapter: ContactsAdapter

    // Registered ActivityResultLauncher instance
    private val requestReadContactsPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Runs when the permission dialog returns, so a grant reaches the same
                // loadContacts path as an already-granted permission. The launcher is registered
                // in a property initializer because registration must happen before the fragment
                // is started.
                loadContacts()
            } else {
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_import_staff, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView)
        saveButton = view.findViewById(R.id.saveButton)
        closeButton = view.findViewById(R.id.closeButton)
        newButton = view.findViewById(R.id.newButton)
        webView = view.findViewById(R.id.webView)
        searchView = view.findViewById(R.id.searchView)
        // Expands the search field right away instead of showing only the search icon.
        searchView.isIconified = false
        // WebView setup
        webView.settings.javaScriptEnabled = true // Enable JavaScript
        webView.webViewClient =
            WebViewClient() // Keeps navigation within WebView

        progressBar = view.findViewById(R.id.progressBar)
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)
        val savedEntityId = sharedPreferences.getString(entity_id, "")
        val savedUserId = sharedPreferences.getString(user_id, "")
        // Login is required only when both ids are missing; for example, entity "" with user "42"
        // still goes on to load contacts.
        if (savedEntityId.isNullOrEmpty() && savedUserId.isNullOrEmpty()) {
            findNavController().navigate(R.id.action_importStaffFragment_to_loginFragment)
        } else {
            getOrLoadContacts()
        }

        // Fetch Device ID
        deviceId = Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )


        // Handle Save button click
        saveButton.setOnClickListener {
            saveSelectedContacts()
        }

        // Both callbacks apply the same filter, so the list narrows as each character is typed and
        // again on submit; returning true marks the event as handled.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    if (::contactsAdapter.isInitialized) {
                        contactsAdapter.filter(it) // Filter when user submits the search query
                    }
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    if (::contactsAdapter.isInitialized) {
                        contactsAdapter.filter(it) // Filter as the user types
                    }
                }
                return true
            }
        })


        // Handle Close button click
        closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        newButton.setOnClickListener {
            // "Staff" is passed as the navigation argument, so the new contact screen saves to the
            // staff endpoint.
            findNavController().navigate(R.id.action_importStaffFragment_to_newContactFragment, bundleOf("from" to "Staff"))
        }

    }

    /**
     * getColumnIndex can return -1 when a column is absent, which lint flags as a Range warning;
     * the warning is suppressed here.
     */
    @SuppressLint("Range")
    private fun loadContacts() {
        // Switches the screen to list mode: the contact list and save button appear and the web
        // view is hidden.
        contactsRecyclerView.show()
        saveButton.show()
        webView.hide()

        val contactsList = ArrayList<ContactData>()
        // Tracks numbers already seen; add returns false for a repeat, and that drives the dedup
        // check below.
        val uniqueNumbersSet = mutableSetOf<String>() // Set to store unique phone numbers

        val cr = requireContext().contentResolver
        // A null projection, selection and sort order return every phone row with all columns, so
        // a contact with three numbers produces three rows.
        val cursor = cr.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            null,
            null,
            null
        )

        // use closes the cursor even if reading throws; a null cursor skips the loop and leaves an
        // empty list.
        cursor?.use {
            val nameIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val phoneIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            while (it.moveToNext()) {
                val name = it.getString(nameIndex)
                // Only whitespace is stripped, so "+1 555 0100" and "+15550100" match, while
                // "555-0100" and "5550100" stay distinct.
                val number = it.getString(phoneIndex).replace("\\s".toRegex(), "")

                // Add to set and only add to contactsList if the number is unique
                if (uniqueNumbersSet.add(number)) {
                    contactsList.add(ContactData(name, number))
                }
            }
        }


        // Each checkbox change writes the flag back into contactsList and re-evaluates the save
        // button, so the button always reflects the current selections.
        contactsAdapter = ContactsAdapter(contactsList) { position, isSelected ->
            contactsList[position].isSelected = isSelected // Update selection state
            enableDisableButton(contactsList)
        }

        contactsRecyclerView.layoutManager = LinearLayoutManager(context)
        contactsRecyclerView.adapter = contactsAdapter

    }

    /**
     * Enables the button and tints it green when at least one contact is selected; otherwise it is
     * disabled and grey.
     */
    fun enableDisableButton(contactsList: List<ContactData>) {
        saveButton.isEnabled = isSelectedFromList(contactsList)
        if (isSelectedFromList(contactsList)) {
            saveButton.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.green)
        } else {
            saveButton.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.grey_D1D5DB)
        }
    }

    private fun isSelectedFromList(contactsList: List<ContactData>): Boolean {
        // True when any contact is selected; for example, flags [false, true, false] give true.
        return contactsList.filter { it.isSelected }.isNotEmpty()
    }

    /**
     * Reads the adapter's current list, whose selection flags were set by the callback in
     * loadContacts, and maps each checked row to the request's Contact model.
     */
    private fun saveSelectedContacts() {
        // Filter the selected contacts
        val selectedContactsList = contactsAdapter.getContacts()
            .filter { it.isSelected }
            .map { Contact(it.contactName, it.contactPhone) }

        // getString has a nullable return type, so the elvis operator guarantees non-null ids;
        // missing keys are sent as empty strings.
        val entityId = sharedPreferences.getString(entity_id, "") ?: ""
        val userId = sharedPreferences.getString(user_id, "") ?: ""

        // Prepare the request object
        val requestData = SaveContactsRequest(entityId, userId, selectedContactsList)

        // Call the saveContacts function to make the API request
        saveContacts(requestData)
    }


    private fun saveContacts(savedContactRequest: SaveContactsRequest) {
        val apiService = RetrofitInstance.apiService
        // Uses the staff save endpoint; enqueue runs the request off the main thread, and Retrofit
        // on Android delivers the callbacks on the main thread, so views can be updated directly.
        val call = apiService.saveStaff(savedContactRequest)

        progressBar.show()

        call.enqueue(object : Callback<SaveContactsResponse> {
            override fun onResponse(
                call: Call<SaveContactsResponse>,
                response: Response<SaveContactsResponse>
            ) {
                if (response.isSuccessful) {
                    progressBar.hide()
                    showToast("Contacts saved successfully!")
                } else {
                    progressBar.hide()
                    // The error body is read as a string and shown as is; it may be null, which
                    // prints "null".
                    showToast("Error: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<SaveContactsResponse>, t: Throwable) {
                progressBar.hide()
                // Covers transport failures such as no network, where no HTTP response exists.
                showToast("Failure: ${t.message}")
            }
        })
    }


    /**
     * Loads at once when READ_CONTACTS is already granted; otherwise it shows the system dialog,
     * and loading continues from the launcher callback.
     */
    private fun getOrLoadContacts() {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is not granted, request it using ActivityResultLauncher
            requestReadContactsPermission.launch(Manifest.permission.READ_CONTACTS)
        } else {
            // Permission is granted, load contacts
            loadContacts()
        }
    }

    private fun getEntityId() {
        val apiService = RetrofitInstance.apiService
        val call = apiService.getEntity()

        progressBar.show()

        call.enqueue(object : Callback<EntityIdResponse> {
            override fun onResponse(
                call: Call<EntityIdResponse>,
                response: Response<EntityIdResponse>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    progressBar.hide()

                    val entityId = response.body()?.result?.entity_id
                    val userId = response.body()?.result?.user_id

                    if (!entityId.isNullOrEmpty() && !userId.isNullOrEmpty()) {
                        contactsRecyclerView.show()
                        saveButton.show()

                        webView.hide()

                        // Keep the received ids
                        entity_id = entityId
                        user_id = userId

                        getOrLoadContacts()
                    } else {
                        // Device not registered or missing data
                        contactsRecyclerView.hide()
                        saveButton.hide()

                        webView.show()
                        val url =
                            "https://www.streaming-portal.example/my-account-2?device_id=$deviceId&ip=${getDeviceIpAddress()}"
                        // Load the login page URL
                        webView.loadUrl(url)
                    }
                } else {
                    // Show the login page if the response fails
                    contactsRecyclerView.hide()
                    saveButton.hide()

                    webView.show()
                    val url =
                        "https://www.streaming-portal.example/my-account-2?device_id=$deviceId&ip=${getDeviceIpAddress()}"
                    // Load the login page URL
                    webView.loadUrl(url)
                }
            }

            override fun onFailure(call: Call<EntityIdResponse>, t: Throwable) {
                progressBar.hide()
                showToast("Please try again!")
            }
        })
    }
}
