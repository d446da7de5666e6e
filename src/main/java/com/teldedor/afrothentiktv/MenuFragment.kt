/*
 * Menu screen that links to contact import and new-contact screens and returns on close. It shows
 * a logout button only while the "LoginPrefs" preferences hold an entity id or a user id.
 * onViewCreated opens those preferences, binds the views, sets the button's visibility and
 * registers all click listeners. Logout wipes the whole preferences file and hides the button.
 */
package com.teldedor.afrothentiktv

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show

class MenuFragment : Fragment() {

    /**
     * This and the other view and preference fields are lateinit and set in onViewCreated, so they
     * are valid only after the view exists.
     */
    private lateinit var toolbarTitle: TextView
    private lateinit var importContacts: TextView
    private lateinit var newContacts: TextView
    private lateinit var close: TextView
    private lateinit var logoutButton: TextView
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Keys read from the LoginPrefs file; they must match the keys used when the ids are stored.
     */
    val entity_id = "entity_id"
    val user_id = "user_id"

    val LOGIN_PREF_KEY = "LoginPrefs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the reads below, because the lateinit field is touched there.
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)

        val toolbarLayout = view.findViewById<View>(R.id.layoutToolbar)
        toolbarTitle = toolbarLayout.findViewById(R.id.toolbar_title)
        toolbarTitle.text = "Menu"

        importContacts = view.findViewById(R.id.importContacts)
        newContacts = view.findViewById(R.id.newContacts)
        close = view.findViewById(R.id.close)
        logoutButton = view.findViewById(R.id.logoutButton)

        // A missing key gives the default "", and the elvis operator also turns null into "", so
        // both values are never null.
        var entId = sharedPreferences.getString(entity_id,"")?:""
        var uId = sharedPreferences.getString(user_id,"")?:""

        // Hidden only when both ids are empty: entity "" with user "42" still shows the button.
        if (entId.isNullOrEmpty() && uId.isNullOrEmpty()){
            logoutButton.hide()
        }else{
            logoutButton.show()
        }

        importContacts.setOnClickListener {
            // Navigate to ImportContactsFragment
            findNavController().navigate(R.id.importContactsFragment)
        }

        newContacts.setOnClickListener {
            // Navigate to NewContactFragment
            findNavController().navigate(R.id.newContactFragment)
        }

        close.setOnClickListener{
            findNavController().popBackStack()

        }

        logoutButton.setOnClickListener {
            // clear removes every key in the LoginPrefs file, not just the two ids; apply writes
            // asynchronously.
            sharedPreferences.edit().clear().apply()
            logoutButton.hide()
            entId = sharedPreferences.getString(entity_id,"")?:""
            uId = sharedPreferences.getString(user_id,"")?:""

        }
    }
}
