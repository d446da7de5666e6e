/*
 * Lets a signed-in user enter a contact's name, number and a past date, then posts them to the
 * server as a one-item list. onViewCreated reads the stored entity and user IDs, sends the user to
 * login when both are missing, and wires the back, date and save controls. The save button checks
 * the name and then the number, builds a SaveContactsRequest and hands it to saveContacts.
 * saveContacts picks the staff or contacts endpoint from the "from" argument and reports the
 * result with a toast. showDatePicker keeps the last chosen day in selectionDates and its
 * server-format text in selectedDate, which the next save reads.
 */
package com.teldedor.afrothentiktv

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.teldedor.afrothentiktv.data.RetrofitInstance
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.teldedor.afrothentiktv.extensions.showToast
import com.teldedor.afrothentiktv.model.Contact
import com.teldedor.afrothentiktv.model.SaveContactsRequest
import com.teldedor.afrothentiktv.model.SaveContactsResponse
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewContactFragment : Fragment() {
    val LOGIN_PREF_KEY = "LoginPrefs"
    val entity_id = "entity_id"
    val user_id = "user_id"

    /**
     * Filled from the "from" navigation argument. The value "Staff" routes saves to saveStaff;
     * anything else, including a missing argument, routes them to saveContacts.
     */
    var from = ""

    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var name: TextInputEditText
    private lateinit var number: TextInputEditText
    private lateinit var date: TextInputEditText
    private lateinit var nameInputText: TextInputLayout
    private lateinit var numberInputText: TextInputLayout

    private lateinit var back_img_btn: ImageButton
    private lateinit var toolbarTitle: TextView
    private lateinit var saveContactButton: Button
    private lateinit var progressBar: ProgressBar

    /**
     * UTC milliseconds of the last confirmed day; 0 means nothing has been picked yet, which makes
     * showDatePicker preselect Jan 1, 1990.
     */
    var selectionDates: Long = 0
    /**
     * The server-format date sent with the contact; it keeps its initial value until a day is
     * confirmed in the picker.
     */
    var selectedDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        from = arguments?.getString("from") ?: ""
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)

        val toolbar: View = view.findViewById(R.id.layoutToolbar)
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title)
        back_img_btn = toolbar.findViewById(R.id.back_img_btn)


        // UI

        saveContactButton = view.findViewById(R.id.saveContactButton)
        progressBar = view.findViewById(R.id.progressBar)

        name = view.findViewById(R.id.name)
        number = view.findViewById(R.id.number)
        date = view.findViewById(R.id.date)

        nameInputText = view.findViewById(R.id.nameInputText)
        numberInputText = view.findViewById(R.id.numberInputText)

        toolbarTitle.text = "New Contact"
        // A missing key falls back to the default, and the elvis operator covers the nullable
        // return, so both IDs are always non-null strings.
        val entityId = sharedPreferences.getString(entity_id, "") ?: ""
        val userId = sharedPreferences.getString(user_id, "") ?: ""

            // Only the case where both IDs are empty counts as signed out; one stored ID is enough
            // to stay on this screen.
            if (entityId.isEmpty() && userId.isEmpty()){
                findNavController().navigate(R.id.action_newContactFragment_to_loginFragment)
            }
            back_img_btn.setOnClickListener {
                findNavController().popBackStack()
            }

            date.setOnClickListener {
                showDatePicker()
            }
            saveContactButton.setOnClickListener {
                // Uses the IDs captured when the view was created, not a fresh read of the
                // preferences, so a login stored later in this view's life is not seen here.
                if (entityId.isEmpty() && userId.isEmpty()){
                    findNavController().navigate(R.id.action_newContactFragment_to_loginFragment)
                } else{
                    // The name is checked before the number, so with both empty only the name
                    // error appears. Each error is set on the TextInputLayout rather than on the
                    // edit text.
                    if (!name.text.isNullOrEmpty()){
                        if (number.text.isNullOrEmpty()){
                            numberInputText.error = "Please Enter Number"
                        } else{
                            // The request carries a list, so the single contact is wrapped in a
                            // one-element list.
                            val contact = listOf(Contact(name.text.toString(),number.text.toString(),selectedDate))
                            val savedContactRequest = SaveContactsRequest(entityId,userId,contact)
                            saveContacts(savedContactRequest)
                        }
                    } else{
                        nameInputText.error = "Please Enter Name"
                    }


            }

        }
    }

    private fun saveContacts(savedContactRequest: SaveContactsRequest) {
        // Both endpoints take the same request and return SaveContactsResponse, so only the call
        // differs and the callback below serves either.
        val call = if (from == "Staff") {
            RetrofitInstance.apiService.saveStaff(savedContactRequest)
        } else {
            RetrofitInstance.apiService.saveContacts(savedContactRequest)
        }

        progressBar.show()
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(object : Callback<SaveContactsResponse> {
            override fun onResponse(
                call: Call<SaveContactsResponse>,
                response: Response<SaveContactsResponse>
            ) {
                // isSuccessful is true for HTTP 2xx. On success the name and number fields are
                // cleared for the next entry, while the date field and selectedDate keep the last
                // pick.
                if (response.isSuccessful) {
                   progressBar.hide()
                    showToast("Successful")
                    number.setText("")
                    name.setText("")


                }
                else{
                    // Non-2xx replies here and network failures in onFailure both end with the
                    // same toast.
                    progressBar.hide()
                    showToast("Error occured")

                }
            }

            override fun onFailure(call: Call<SaveContactsResponse>, t: Throwable) {
                progressBar.hide()
                showToast("Error occured")

            }
        })
    }


    private fun showDatePicker() {
        // set the initial date selection if the date is not already chosen
        if (selectionDates == 0L) {
            selectionDates = getDateInMillis(1990, 0, 1) // picks Jan 1, 1990
        }

        // create a constraints builder for the calendar
        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now()) // backward => today and previous will show, future will be unavailable
            .build()

        // Each call builds a new picker, so the listener added below belongs only to this
        // instance.
        val builder = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select date")
            .setCalendarConstraints(constraintsBuilder) // pass the date-constraints for the calendar
            .setTheme(R.style.ThemeOverlay_App_DatePicker) // theme dark/light etc
            .setSelection(selectionDates) // select the last chosen date OR the default Jan 1, 1990

        val materialDatePicker = builder.build()
        materialDatePicker.show(parentFragmentManager, "datePicker")

        // The picker hands back the selection as UTC milliseconds at midnight, so both formatters
        // use UTC and show and send the picked day in any time zone.
        materialDatePicker.addOnPositiveButtonClickListener {
            val sdfToShow = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // this will give date in required format by db
            val sdfToSend = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'['z']'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // Example: a pick of 1 Jan 1990 shows as "01 Jan, 1990" in an English locale and is
            // sent as "1990-01-01T00:00:00[UTC]".
            val dateToShow = sdfToShow.format(Date(it))

            // showing the date in UI
            this.date.setText(dateToShow)

            // date that will be sent with the contact
            selectedDate = sdfToSend.format(Date(it))
            // set the current selection to remember the state of last chosen selection
            selectionDates = it
        }
    }

    /**
     * Keeps the current time of day and sets only the date fields, so the result is not midnight.
     * The calendar is in UTC, as the picker reads its selection.
     */
    private fun getDateInMillis(year: Int, month: Int, day: Int): Long {
        // Example: called at 14:30 UTC with (1990, 0, 1), this returns the milliseconds of
        // 1990-01-01 14:30 UTC, whose UTC date is still Jan 1, 1990.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month) // month is zero-based, so Jan is 0
            set(Calendar.DAY_OF_MONTH, day)
        }.timeInMillis
    }
}
