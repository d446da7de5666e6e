/*
 * Shows one page of the main site in a WebView, chosen by the endpoint argument passed through
 * navigation. onCreateView inflates the layout, and onViewCreated then binds the WebView, turns
 * JavaScript on and loads the page. The plain WebViewClient keeps followed links inside this view.
 */
package com.teldedor.afrothentiktv

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * Opens the site's page for the endpoint picked in the More sheet.
 */
class GenericLinkOpeningFragment : Fragment() {

    private lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_generic_link_opening, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val endpoint = GenericLinkOpeningFragmentArgs.fromBundle(requireArguments()).endpoint

        webView = view.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl("https://www.mainsite.example/" + endpoint.lowercase())
    }
}
