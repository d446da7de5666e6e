package com.teldedor.afrothentiktv

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.teldedor.afrothentiktv.interfaces.ConfigListener
import com.teldedor.afrothentiktv.model.AppConfig
import com.teldedor.afrothentiktv.utils.ConfigManager
import com.bumptech.glide.Glide
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrowserFragment : Fragment() {

    private lateinit var webView: WebView
    private lateinit var loader: ImageView
    private lateinit var splashText: TextView
    private lateinit var homeButton: Button
    private lateinit var refreshButton: Button
    private lateinit var buttonContainer: LinearLayout
    private var isLoading = false
    /**
     * Holds only "main" or "startover", and it gates timer resets.
     */
    private var currentUrlType: String = "main" // "main" or "startover"
    private var appConfig: AppConfig? = null
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * This is true only while a start over timeout is pending.
     */
    private var isTimerActive = false
    // Posted on a key-down and removed on its key-up, so it runs only while the key is held.
    private val reloadIfHeld = Runnable { webView.reload() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webView)
        loader = view.findViewById(R.id.loader)
        splashText = view.findViewById(R.id.splashText)
        buttonContainer = view.findViewById(R.id.buttonContainer)

        webView.settings.javaScriptEnabled = true

        // Show loader immediately
        showLoader()

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("BrowserFragment", "Page finished loading: $url")
                // The loader is hidden only once per load cycle started in onPageStarted.
                if (isLoading) {
                    isLoading = false
                    hideLoader()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("BrowserFragment", "Page started loading: $url")
                // The flag keeps redirects and chained loads from restarting the loader and Glide
                // animation on every onPageStarted.
                if (!isLoading) {
                    isLoading = true
                    showLoader()
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("BrowserFragment", "WebView error: $errorCode - $description for URL: $failingUrl")
                // Hide loader on error to avoid infinite loading
                isLoading = false
                hideLoader()
            }
        }

        // Add touch listener to detect user interactions
        webView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    resetTimeoutTimer()
                }
            }
            // Returning false lets the WebView still receive every touch for scrolling and clicks.
            false // Don't consume the event, let WebView handle it normally
        }

        // Also detect scroll changes in WebView
        webView.viewTreeObserver.addOnScrollChangedListener {
            // Scrolling counts as activity, just like touches, for the start over timeout.
            resetTimeoutTimer()
        }

        // Initially hide the bottom navigation
        notifyConfigLoaded(false)

        // Load config from API first, then setup buttons and URLs
        loadConfigAndSetup(view)
    }

    private fun loadConfigAndSetup(view: View) {

        val deviceId = Settings.Secure.getString(
            requireContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Runs on the main dispatcher of the view's lifecycle, so the view updates inside need no
        // thread switch and the work is cancelled with the view. The cache is cleared first so each
        // view creation asks the API again instead of reusing an older config.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                ConfigManager.clearConfig()
                // Load config from API
                appConfig = ConfigManager.loadConfigFromApi(deviceId)

                if (appConfig != null) {
                    Log.d("BrowserFragment", "Using API config - StartOverBtnText: ${appConfig?.screenSettings?.startOverBtnText}")
                    Log.d("BrowserFragment", "Using API config - HomeBtnText: '${appConfig?.screenSettings?.homeBtnText}'")

                    // Notify activity about bottom nav visibility based on config
                    val showBottomNav = appConfig?.screenSettings?.showBottomNavBar ?: false
                    notifyConfigLoaded(showBottomNav)

                    // Successfully loaded from API
                    setupButtons(view)
                    loadMainUrl()
                } else {
                    // Failed to load from API - hide buttons and load fallback
                    Log.w("BrowserFragment", "API config failed, hiding buttons and using fallback")
                    // On a null config the buttons are hidden, because setupButtons is never
                    // reached to configure them.
                    buttonContainer.visibility = View.GONE
                    loadFallbackUrl()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("BrowserFragment", "Error loading config", e)
                // Error occurred - notify no bottom nav and hide buttons and load fallback
                notifyConfigLoaded(false)
                // An exception can occur after the bar was already shown, so it is explicitly
                // hidden again here.
                buttonContainer.visibility = View.GONE
                loadFallbackUrl()
            }
        }
    }

    private fun loadFallbackUrl() {
        val fallbackUrl = "https://www.mainsite.example"
        Log.d("BrowserFragment", "Loading fallback URL: $fallbackUrl")
        webView.loadUrl(fallbackUrl)
    }

    fun onBackPressed(): Boolean {
        // The WebView history is used first. The Activity handles back only when there is no
        // earlier page.
        return if (webView.canGoBack()) {
            webView.goBack()
            true // handled
        } else {
            false // not handled, let Activity handle it
        }
    }

    private fun loadMainUrl() {
        currentUrlType = "main"

        // Stop any running timeout timer when loading main URL
        stopTimeoutTimer()

        val config = appConfig?.screenSettings
        if (config != null) {

            val deviceId = Settings.Secure.getString(
                requireContext().contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val baseUrl = config.mainUrl

            val url = "$baseUrl?device_id=$deviceId"

            Log.d("BrowserFragment", "Loading main URL: $url")
            webView.loadUrl(url)
        } else {
            Log.w("BrowserFragment", "App config is null, using fallback URL")
            loadFallbackUrl()
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupButtons(view: View) {
        val config = appConfig?.screenSettings
        if (config != null) {
            Log.d("BrowserFragment", "Setting up buttons with config")

            var homeButtonVisible = false
            var startOverButtonVisible = false

            // Setup Home Button
            try {
                homeButton = view.findViewById(R.id.homeButton)
                // When the flag is off, the button is hidden and gets no click listener.
                if (config.showHomeBtn) {
                    homeButtonVisible = true
                    homeButton.visibility = View.VISIBLE
                    // A blank text means icon-only mode, with equal padding on all sides and no
                    // minimum size.
                    if (config.homeBtnText.isNotBlank()) {
                        // Text mode - show icon + text
                        homeButton.text = config.homeBtnText
                        homeButton.setPadding(24, 24, 24, 24) // Bigger padding for text mode
                        homeButton.compoundDrawablePadding = 8
                        homeButton.minWidth = 0
                        homeButton.minHeight = 0
                        Log.d("BrowserFragment", "Home button: text+icon mode - '${config.homeBtnText}'")
                    } else {
                        // Icon-only mode - clean circular design
                        homeButton.text = ""
                        homeButton.setPadding(30, 30, 30, 30) // Smaller padding for perfect circle
                        homeButton.compoundDrawablePadding = 0
                        // Remove minimum dimensions for compact circular design
                        homeButton.minWidth = 0
                        homeButton.minHeight = 0
                        homeButton.minimumWidth = 0
                        homeButton.minimumHeight = 0
                        homeButton.includeFontPadding = false
                        homeButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        homeButton.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        Log.d("BrowserFragment", "Home button: icon-only mode")
                    }

                    // Always setup icon with color tint
                    val homeIcon = resources.getDrawable(R.drawable.baseline_home_24, null)
                    homeIcon?.setColorFilter(ConfigManager.parseColor(config.homeBtnTxtColor), PorterDuff.Mode.SRC_IN)
                    homeButton.setCompoundDrawablesWithIntrinsicBounds(homeIcon, null, null, null)

                    // Set text size and center everything
                    homeButton.textSize = config.homeBtnTextSize
                    homeButton.gravity = Gravity.CENTER

                    // Apply colors safely
                    try {
                        homeButton.setTextColor(ConfigManager.parseColor(config.homeBtnTxtColor))
                        homeButton.background?.setColorFilter(
                            ConfigManager.parseColor(config.homeBtnBackgroundColor),
                            PorterDuff.Mode.SRC_IN
                        )
                    } catch (e: Exception) {
                        Log.w("BrowserFragment", "Error setting home button colors", e)
                    }
                    // A home click also stops any start over timeout, through loadMainUrl.
                    homeButton.setOnClickListener {
                        Log.d("BrowserFragment", "Home button clicked")
                        loadMainUrl()
                    }
                } else {
                    homeButton.visibility = View.GONE
                    Log.d("BrowserFragment", "Home button: disabled")
                }
            } catch (e: Exception) {
                Log.w("BrowserFragment", "Home button not found in layout", e)
            }

            // Setup Start Over Button
            try {
                refreshButton = view.findViewById(R.id.refreshButton)
                if (config.showStartOverBtn) {
                    startOverButtonVisible = true
                    refreshButton.visibility = View.VISIBLE
                    if (config.startOverBtnText.isNotBlank()) {
                        // Text mode - show icon + text
                        refreshButton.text = config.startOverBtnText
                        refreshButton.setPadding(24, 16, 24, 16) // Bigger padding for text mode
                        refreshButton.compoundDrawablePadding = 8
                        refreshButton.minWidth = 0
                        refreshButton.minHeight = 0
                        Log.d("BrowserFragment", "Start Over button: text+icon mode - '${config.startOverBtnText}'")
                    } else {
                        // Icon-only mode - clean circular design
                        refreshButton.text = ""
                        refreshButton.setPadding(30, 30, 30, 30) // Smaller padding for perfect circle
                        refreshButton.compoundDrawablePadding = 0
                        // Remove minimum dimensions for compact circular design
                        refreshButton.minWidth = 0
                        refreshButton.minHeight = 0
                        refreshButton.minimumWidth = 0
                        refreshButton.minimumHeight = 0
                        refreshButton.includeFontPadding = false
                        refreshButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        refreshButton.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        Log.d("BrowserFragment", "Start Over button: icon-only mode")
                    }

                    // Always setup icon with color tint
                    val startOverIcon = resources.getDrawable(R.drawable.baseline_refresh_24, null)
                    startOverIcon?.setColorFilter(ConfigManager.parseColor(config.startOverBtnTxtColor), PorterDuff.Mode.SRC_IN)
                    refreshButton.setCompoundDrawablesWithIntrinsicBounds(startOverIcon, null, null, null)

                    // Set text size and center everything
                    refreshButton.textSize = config.startOverBtnTextSize
                    refreshButton.gravity = Gravity.CENTER

                    // Apply colors safely
                    try {
                        refreshButton.setTextColor(ConfigManager.parseColor(config.startOverBtnTxtColor))
                        refreshButton.background?.setColorFilter(
                            ConfigManager.parseColor(config.startOverBtnBackgroundColor),
                            PorterDuff.Mode.SRC_IN
                        )
                    } catch (e: Exception) {
                        Log.w("BrowserFragment", "Error setting start over button colors", e)
                    }
                    // loadStartOverUrl sets currentUrlType to "startover" before the timer starts.
                    // resetTimeoutTimer relies on both being true.
                    refreshButton.setOnClickListener {
                        Log.d("BrowserFragment", "Start Over button clicked")
                        loadStartOverUrl()
                        startTimeoutTimer()
                    }
                } else {
                    refreshButton.visibility = View.GONE
                    Log.d("BrowserFragment", "Start Over button: disabled")
                }
            } catch (e: Exception) {
                Log.w("BrowserFragment", "Start Over button not found in layout", e)
            }

            // Adjust button spacing and positioning based on number of visible buttons
            adjustButtonSpacing(homeButtonVisible, startOverButtonVisible)

        } else {
            Log.w("BrowserFragment", "App config is null, hiding custom buttons and using fallback")
            buttonContainer.visibility = View.GONE
        }
    }

    private fun adjustButtonSpacing(homeVisible: Boolean, startOverVisible: Boolean) {
        try {
            val spacer = view?.findViewById<View>(R.id.spacer)
            // Count visible buttons
            val visibleButtonCount = (if (startOverVisible) 1 else 0) + (if (homeVisible) 1 else 0)

            // Reset container gravity to center
            buttonContainer.gravity = Gravity.CENTER

            // The count is always 0, 1 or 2, so these branches cover every case. Only two visible
            // buttons need the spacer between them.
            when (visibleButtonCount) {
                0 -> {
                    // No buttons visible - hide spacer
                    spacer?.visibility = View.GONE
                    Log.d("BrowserFragment", "No buttons visible")
                }
                1 -> {
                    // One button visible - hide spacer and center the button
                    spacer?.visibility = View.GONE
                    // Container is already centered by default gravity
                    Log.d("BrowserFragment", "Single button visible - centered")
                }
                2 -> {
                    // Both buttons visible - show spacer with proper spacing
                    spacer?.visibility = View.VISIBLE
                    Log.d("BrowserFragment", "Both buttons visible - spacer enabled for spacing")
                }
            }

            Log.d("BrowserFragment", "Button configuration - Home: $homeVisible, StartOver: $startOverVisible (Total: $visibleButtonCount)")

        } catch (e: Exception) {
            Log.w("BrowserFragment", "Error adjusting button spacing", e)
        }
    }

    private fun calculateTextSize(button: Button, text: String): Float {
        // Calculate text size so it fits within the button width
        val paint = android.graphics.Paint()
        paint.typeface = button.typeface

        // Get available width (button width minus padding and icon)
        val buttonWidth = 400f // Estimated button width
        val iconWidth = 24f * resources.displayMetrics.density // Icon width in pixels
        val iconPadding = 12f * resources.displayMetrics.density // Icon to text padding
        val buttonPadding = 64f * resources.displayMetrics.density // 32dp padding on each side
        // Icon, gap and padding are converted from dp to pixels, while the button width is already
        // in pixels. At density 2 this gives 400 − 48 − 24 − 128 = 200 px.
        val availableWidth = buttonWidth - iconWidth - iconPadding - buttonPadding

        // Start with 24sp and reduce if needed
        var textSize = 24f
        // Paint works in pixels, so the sp size is scaled by scaledDensity before measuring.
        paint.textSize = textSize * resources.displayMetrics.scaledDensity

        // The size shrinks in 0.5 sp steps and never goes below 8 sp. Starting at 24 sp, that is
        // at most 32 iterations.
        while (paint.measureText(text) > availableWidth && textSize > 8f) {
            textSize -= 0.5f
            paint.textSize = textSize * resources.displayMetrics.scaledDensity
        }

        Log.d("BrowserFragment", "Calculated text size: ${textSize}sp for text: '$text'")
        return textSize
    }

    private fun loadStartOverUrl() {
        // This must be set before startTimeoutTimer runs, or user interaction would never extend
        // the timeout.
        currentUrlType = "startover"

        val config = appConfig?.screenSettings
        if (config != null) {
            // Add device_id to start over URL
            val deviceId = Settings.Secure.getString(
                requireContext().contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val baseUrl = config.startOverBtnUrl

            // This is built the same way as the main URL, so the start over page receives the same
            // device_id parameter.
            val url = "$baseUrl?device_id=$deviceId"

            Log.d("BrowserFragment", "Loading start over URL: $url")
            webView.loadUrl(url)
        } else {
            Log.w("BrowserFragment", "App config is null, loading fallback URL instead")
            // With no config this goes through loadMainUrl, which in turn falls back to the fixed
            // fallback URL.
            loadMainUrl()
        }
    }

    private fun startTimeoutTimer() {
        // Clearing first keeps at most one pending runnable. Without it, repeated Start Over
        // clicks would stack several delayed returns to the main URL.
        stopTimeoutTimer() // Stop any existing timer

        val config = appConfig?.screenSettings
        if (config != null) {
            // A timeout of zero or less disables the automatic return. The value is handed to
            // postDelayed, so it is in milliseconds.
            if (config.startOverBtnTimeout > 0) {
                Log.d("BrowserFragment", "Starting timeout timer: ${config.startOverBtnTimeout}ms")
                isTimerActive = true
                timeoutHandler = Handler(Looper.getMainLooper())
                timeoutRunnable = Runnable {
                    Log.d("BrowserFragment", "Timeout triggered, going back to main URL...")
                    loadMainUrl()
                }
                timeoutHandler?.postDelayed(timeoutRunnable!!, config.startOverBtnTimeout)
            } else {
                Log.d("BrowserFragment", "Timeout disabled (${config.startOverBtnTimeout})")
            }
        }
    }

    /**
     * This can be called when no timer exists. It only removes the callback and nulls the fields,
     * so onPause, onDestroy and loadMainUrl can call it unconditionally.
     */
    private fun stopTimeoutTimer() {
        if (isTimerActive) {
            Log.d("BrowserFragment", "Stopping timeout timer")
        }
        isTimerActive = false
        timeoutRunnable?.let { timeoutHandler?.removeCallbacks(it) }
        timeoutHandler = null
        timeoutRunnable = null
    }

    private fun resetTimeoutTimer() {
        // Only reset the timer if we're currently on a start over page and timer is active
        if (isTimerActive && currentUrlType == "startover" && timeoutHandler != null && timeoutRunnable != null) {
            Log.d("BrowserFragment", "User interaction detected on start over page, resetting timeout timer")
            // The stop and start pair restarts the full timeout from zero, so the page returns
            // home only after that long with no interaction.
            stopTimeoutTimer()
            startTimeoutTimer()
        }
    }

    private fun showLoader() {
        try {
            // Show loader and splash text
            loader.show()
            splashText.show()

            // Set splash text from config
            val config = appConfig?.screenSettings
            if (config != null) {
                splashText.text = config.splashPageText
            } else {
                // This text is used until the API config has loaded, including the loader shown on
                // first creation.
                splashText.text = "Loading Streamhub..." // Fallback
            }

            // Load the animated logo
            if (isAdded && !isDetached) {
                Glide.with(this)
                    .load(R.raw.anim_logo)
                    .centerCrop()
                    .into(loader)
            }

        } catch (e: Exception) {
            Log.w("BrowserFragment", "Error showing loader", e)
            // Fallback - just show the views
            loader.show()
            splashText.show()

            // Still try to set the text
            val config = appConfig?.screenSettings
            if (config != null) {
                splashText.text = config.splashPageText
            } else {
                splashText.text = "Loading Streamhub..."
            }
        }
    }

    private fun hideLoader() {
        loader.hide()
        splashText.hide()
    }

    override fun onPause() {
        super.onPause()
        // Stop timeout timer when fragment is paused
        stopTimeoutTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clean up timeout timer
        stopTimeoutTimer()

    }

    // Notify parent activity about config loading status
    private fun notifyConfigLoaded(showBottomNavBar: Boolean) {
        try {
            // requireActivity throws when the fragment is not attached. The catch turns that into
            // a logged warning.
            val activity = requireActivity()
            // Activities that do not implement ConfigListener are skipped, so the bottom bar state
            // is simply not reported.
            if (activity is ConfigListener) {
                activity.onConfigLoaded(showBottomNavBar)
                Log.d("BrowserFragment", "Notified activity about bottom nav: $showBottomNavBar")
            } else {
                Log.w("BrowserFragment", "Activity does not implement ConfigListener")
            }
        } catch (e: Exception) {
            Log.w("BrowserFragment", "Error notifying config loaded", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer stopped in onPause starts again on a start over page.
        if (currentUrlType == "startover") startTimeoutTimer()
        // The root view is made focusable and takes focus here, so D-pad keys reach this key
        // listener after each resume.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    when (event.action) {
                        KeyEvent.ACTION_DOWN -> {
                            // Only the first key-down of a press waits; a held key's repeats do not.
                            if (event.repeatCount > 0) return@setOnKeyListener true
                            // Reload the page if the key is still held after the delay
                            v.postDelayed(reloadIfHeld, ViewConfiguration.getLongPressTimeout().toLong()) // The platform's long press delay
                            true
                        }
                        KeyEvent.ACTION_UP -> {
                            // Short press, continue to default behavior
                            v.removeCallbacks(reloadIfHeld)


                            true
                        }
                        else -> false
                    }
                }
                else -> false
            }
        }
    }

    /**
     * Either the leanback or the television feature marks the device as a TV.
     */
    private fun isRunningOnTV(context: Context): Boolean {
        val pm = context.packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
    }

    private fun openChromeOrDefaultBrowser(context: Context, url: String) {
        // On TV devices this does nothing, so no external browser is launched.
        if (!isRunningOnTV(context)) {
            try {
                // Try to open in Chrome specifically
                val uri = android.net.Uri.parse(url)

                val chromeIntent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri).apply {
                    setPackage("com.android.chrome")
                }

                // Check if Chrome is installed
                if (chromeIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(chromeIntent)
                } else {
                    // Fallback: open with any browser
                    val defaultIntent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri).apply {
                        setPackage(null)
                    }
                    context.startActivity(defaultIntent)
                }

            } catch (e: Exception) {
                Log.e("BrowserError", "Unable to open browser", e)
            }
        }
    }
}
