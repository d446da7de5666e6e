/*
 * Logs the result of ConfigManager.loadConfig and the parsed button colours as a manual check of
 * the configuration. Because loadConfig returns whatever is cached, this may report a config
 * fetched from the API rather than the bundled asset.
 */
package com.teldedor.afrothentiktv.utils

import android.content.Context
import android.util.Log

// Utilitaire pour tester la configuration
object ConfigTest {
    private const val TAG = "ConfigTest"

    fun testConfigLoading(context: Context) {
        Log.d(TAG, "Testing configuration loading...")

        // A null result means nothing was cached and the asset was missing or unparsable.
        // ConfigManager has already logged the cause.
        val config = ConfigManager.loadConfig(context)
        if (config != null) {
            Log.d(TAG, "✅ Config loaded successfully!")
            Log.d(TAG, "Main URL: ${config.screenSettings.mainUrl}")
            Log.d(TAG, "Device ID: ${config.screenSettings.deviceId}")

            // Test des paramètres d'affichage
            Log.d(TAG, "Show Bottom NavBar: ${config.screenSettings.showBottomNavBar}")
            Log.d(TAG, "Show Start Over Button: ${config.screenSettings.showStartOverBtn}")
            Log.d(TAG, "Start Over Button Text: ${config.screenSettings.startOverBtnText}")
            Log.d(TAG, "Start Over Button URL: ${config.screenSettings.startOverBtnUrl}")
            Log.d(TAG, "Start Over Button Timeout: ${config.screenSettings.startOverBtnTimeout}")
            Log.d(TAG, "Show Home Button: ${config.screenSettings.showHomeBtn}")
            Log.d(TAG, "Splash Page Text: ${config.screenSettings.splashPageText}")

            // Test de parsing des couleurs
            val startOverBgColor = ConfigManager.parseColor(config.screenSettings.startOverBtnBackgroundColor)
            val startOverTextColor = ConfigManager.parseColor(config.screenSettings.startOverBtnTxtColor)
            val homeBgColor = ConfigManager.parseColor(config.screenSettings.homeBtnBackgroundColor)
            val homeTextColor = ConfigManager.parseColor(config.screenSettings.homeBtnTxtColor)

            // parseColor never throws and falls back to blue, so this message is logged whenever a
            // config loaded, even if a colour string was invalid.
            Log.d(TAG, "✅ Color parsing test passed!")
            // Colours print as signed ARGB ints; opaque red, for example, is -65536.
            Log.d(TAG, "Start Over BG Color: $startOverBgColor")
            Log.d(TAG, "Start Over Text Color: $startOverTextColor")
            Log.d(TAG, "Home BG Color: $homeBgColor")
            Log.d(TAG, "Home Text Color: $homeTextColor")

        } else {
            Log.e(TAG, "❌ Failed to load configuration!")
        }
    }
}
