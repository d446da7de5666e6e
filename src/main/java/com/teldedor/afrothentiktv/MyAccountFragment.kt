/*
 * Shows the user's account page in a WebView, with an animated loader over it while loading
 * begins. onViewCreated binds the views, enables JavaScript and installs a WebViewClient whose
 * start and finish callbacks hide the loader. It then loads the account URL, tagged with the
 * device's Android ID and the value from getDeviceIpAddress. onBackPressed lets a host step back
 * through the WebView's own history before leaving the screen.
 */
package com.teldedor.afrothentiktv

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.teldedor.afrothentiktv.extensions.getDeviceIpAddress
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.bumptech.glide.Glide
import com.google.firebase.firestore.FirebaseFirestore

class MyAccountFragment : Fragment() {
    val LOGIN_PREF_KEY = "LoginPrefs"
    val entity_id = "entity_id"
    val user_id = "user_id"
    private lateinit var sharedPreferences: SharedPreferences
    private val db = FirebaseFirestore.getInstance()
    // webview
    private lateinit var loader: ImageView
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // webview
        webView = view.findViewById(R.id.webView)
        // loader
        loader = view.findViewById(R.id.loader)

        // get shared preferences
        sharedPreferences = requireContext().getSharedPreferences(LOGIN_PREF_KEY, Context.MODE_PRIVATE)
        webView.settings.javaScriptEnabled = true
        // The loader is shown before the client is set and the URL is loaded, so it is visible
        // from the start; only the client callbacks below hide it again.
        showLoader()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoader()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                hideLoader()
            }
        }

        val deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)

        // Both values are appended as query parameters, device_id first and then ip.
        val url = "https://www.streamapp.example/z_account/my_account" + "?device_id=" + deviceId + "&ip=" + getDeviceIpAddress()
        webView.loadUrl(url)


    }

    private fun hideLoader() {
        loader.hide()
    }

    private fun showLoader() {
        loader.show()
        // Glide loads the raw animation resource into the same ImageView on each call, cropped to
        // fill it.
        Glide.with(requireContext())
            .load(R.raw.anim_logo)
            .centerCrop()
            .into(loader)
    }

    /**
     * Returns true when the WebView had history and stepped back one page. False means nothing was
     * consumed, and the host should apply its usual back handling.
     */
    fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack() // Navigate back in the WebView
            return true // Back button press is handled
        }
        return false // Allow default behavior for back button
    }
}
