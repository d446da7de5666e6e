/*
 * Signs a user in from an email and password form. If the fields are filled, the credentials go to
 * the API's login call; the ids in the answer are stored in private preferences, and then the
 * screen pops itself off the back stack. onViewCreated must run before login or showError, since
 * both use the views and preferences it binds. The progress bar is shown for the request and
 * hidden on both the answer path and the failure path.
 */
package com.teldedor.afrothentiktv

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.teldedor.afrothentiktv.data.RetrofitInstance
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.teldedor.afrothentiktv.model.EntityIdResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Signs in and keeps entity_id and user_id in "LoginPrefs", which the contact screens read, then
 * goes back to the screen that sent the user here.
 */
class LoginFragment : Fragment() {
    /**
     * These names must match whatever reads the values back, such as the tests that look up
     * "entity_id" and "user_id" in this file.
     */
    val LOGIN_PREF_KEY = "LoginPrefs"
    val entity_id = "entity_id"
    val user_id = "user_id"

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var email: TextInputEditText
    private lateinit var password: TextInputEditText
    private lateinit var loginButton: Button
    private lateinit var errorTextView: TextView
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)

        email = view.findViewById(R.id.email)
        password = view.findViewById(R.id.password)
        loginButton = view.findViewById(R.id.loginButton)
        errorTextView = view.findViewById(R.id.errorTextView)
        progressBar = view.findViewById(R.id.progressBar)

        loginButton.setOnClickListener {
            val emailText = email.text.toString().trim()
            val passwordText = password.text.toString()
            // An email of only spaces trims to empty, so no request is made.
            if (emailText.isEmpty() || passwordText.isEmpty()) {
                showError("Please enter email and password")
            } else {
                login(emailText, passwordText)
            }
        }
    }

    private fun login(emailText: String, passwordText: String) {
        errorTextView.hide()
        progressBar.show()
        // The callbacks run on the main thread through the executor set in RetrofitInstance, so
        // they can touch views directly.
        RetrofitInstance.apiService.login(emailText, passwordText).enqueue(object : Callback<EntityIdResponse> {
            override fun onResponse(call: Call<EntityIdResponse>, response: Response<EntityIdResponse>) {
                progressBar.hide()
                // body() is null for an HTTP error, which leaves both ids null and leads to the
                // error branch.
                val entityId = response.body()?.result?.entity_id
                val userId = response.body()?.result?.user_id
                // All three checks must pass, so a 200 answer with "result":{} still shows
                // "Invalid email or password".
                if (response.isSuccessful && !entityId.isNullOrEmpty() && !userId.isNullOrEmpty()) {
                    sharedPreferences.edit().putString(entity_id, entityId).putString(user_id, userId).apply()
                    // Returns to the screen that opened sign-in, for example importStaffFragment
                    // in the tests.
                    findNavController().popBackStack()
                } else {
                    showError("Invalid email or password")
                }
            }

            override fun onFailure(call: Call<EntityIdResponse>, t: Throwable) {
                progressBar.hide()
                // A null exception message shows as "Failure: null".
                showError("Failure: ${t.message}")
            }
        })
    }

    private fun showError(message: String) {
        errorTextView.text = message
        errorTextView.show()
    }
}
