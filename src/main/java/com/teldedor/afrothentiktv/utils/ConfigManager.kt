/*
 * Loads the app's screen configuration, either from a remote settings endpoint keyed by device id
 * or from a bundled JSON asset, and keeps one parsed AppConfig in a process-wide cache. A
 * successful API load fills the cache, so a later loadConfig call returns it instead of reading
 * the asset. An API load after an asset load replaces the cached config. clearConfig empties the
 * cache, so the next loadConfig reads the asset again.
 */
package com.teldedor.afrothentiktv.utils

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.teldedor.afrothentiktv.model.AppConfig
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ConfigManager {
    private const val TAG = "ConfigManager"
    private const val CONFIG_FILE_NAME = "app_config.json"
    // The API host comes from the streamhub.api system property, so it can point at another server.
    private val API_BASE_URL =
        System.getProperty("streamhub.api", "https://www.streamhub.example") + "/v1/api/get_screen_settings"

    /**
     * Shared cache written by both loaders and read by loadConfig and getConfig; it stays null
     * until a load succeeds.
     */
    private var appConfig: AppConfig? = null
    /**
     * Always set together with appConfig and cleared with it.
     */
    private var configSource: String? = null // "API" or "LOCAL"

    /**
     * Clear cached config
     */
    fun clearConfig() {
        appConfig = null
        configSource = null
        Log.d(TAG, "Config cache cleared")
    }

    /**
     * Load configuration from API endpoint
     */
    suspend fun loadConfigFromApi(deviceId: String): AppConfig? = withContext(Dispatchers.IO) {
        // Every failure path leaves the cache unchanged and returns null.
        try {
            // Add timestamp to URL
            val timestamp = System.currentTimeMillis()
            // The device id is URL-encoded so characters such as spaces or & cannot break the
            // query string. The millisecond timestamp makes each request URL distinct.
            val urlString = "$API_BASE_URL?device_id=${URLEncoder.encode(deviceId, "UTF-8")}&t=$timestamp"
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection

            connection.requestMethod = "GET"
            // Both timeouts are in milliseconds, so a stalled connect or read fails after 10
            // seconds and lands in the catch below.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            // Reading responseCode sends the GET request. Only HTTP 200 counts as success, so
            // other 2xx codes such as 204 also return null.
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8))
                val jsonString = reader.use { it.readText() }

                val gson = Gson()
                // Gson returns null for an empty body. The next log line then throws on
                // screenSettings, and the catch turns that into a null result.
                val config = gson.fromJson(jsonString, AppConfig::class.java)

                Log.d(TAG, "Config loaded successfully from API")
                Log.d(TAG, "API Config - StartOverBtnText: ${config.screenSettings.startOverBtnText}")
                Log.d(TAG, "API Config - HomeBtnText: '${config.screenSettings.homeBtnText}'")
                Log.d(TAG, "API Config - showBottomNavBar: ${config.screenSettings.showBottomNavBar}")

                // Cache the API config
                appConfig = config
                configSource = "API"

                config
            } else {
                Log.e(TAG, "API request failed with response code: $responseCode")
                connection.disconnect()
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading config from API", e)
            null
        }
    }

    /**
     * Load configuration from asset file (fallback)
     * Returns null if file doesn't exist or cannot be parsed - app will use fallback URL
     */
    fun loadConfig(context: Context): AppConfig? {
        // Return cached config if available
        if (appConfig != null) {
            Log.d(TAG, "Returning cached config from: $configSource")
            return appConfig
        }

        // If we already have API config, don't overwrite with local config
        if (configSource == "API") {
            Log.d(TAG, "API config already loaded, ignoring local JSON request")
            return appConfig
        }

        return try {
            // Opens app_config.json from the APK assets. A missing file throws IOException.
            val inputStream = context.assets.open(CONFIG_FILE_NAME)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val jsonString = reader.use { it.readText() }

            val gson = Gson()
            appConfig = gson.fromJson(jsonString, AppConfig::class.java)
            configSource = "LOCAL"
            Log.d(TAG, "Config loaded successfully from local JSON")
            appConfig
        } catch (e: IOException) {
            Log.e(TAG, "Config file not found or cannot be read: $CONFIG_FILE_NAME", e)
            Log.w(TAG, "App will use fallback URL: https://www.streamhub.example")
            null
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing config JSON", e)
            Log.w(TAG, "App will use fallback URL: https://www.streamhub.example")
            null
        }
    }

    /**
     * Get cached configuration
     */
    fun getConfig(): AppConfig? = appConfig

    /**
     * Parse color string to Int color
     */
    fun parseColor(colorString: String): Int {
        // Any string the branches cannot handle, such as "#12", makes Color.parseColor throw
        // IllegalArgumentException, and the catch returns opaque blue.
        return try {
            when {
                // Hex strings go straight to Color.parseColor. For example, "#FF0000" gives
                // 0xFFFF0000, which is -65536 as an Int.
                colorString.startsWith("#") -> {
                    Color.parseColor(colorString)
                }
                // Named colours match case-insensitively, so "BLUE" gives Color.BLUE. Other names
                // fall through to Color.parseColor.
                colorString.equals("blue", ignoreCase = true) -> Color.BLUE
                colorString.equals("red", ignoreCase = true) -> Color.RED
                colorString.equals("green", ignoreCase = true) -> Color.GREEN
                colorString.equals("white", ignoreCase = true) -> Color.WHITE
                colorString.equals("black", ignoreCase = true) -> Color.BLACK
                colorString.equals("gray", ignoreCase = true) -> Color.GRAY
                colorString.equals("yellow", ignoreCase = true) -> Color.YELLOW
                else -> Color.parseColor(colorString)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Unable to parse color: $colorString, using default blue")
            Color.BLUE
        }
    }
}
