/*
 * Tests ConfigManager's settings rules and colour parsing, and the argument checks of the link
 * screen. The first test clears the cache and loads the local settings. It then loads settings
 * from the test API and checks that they replace the cached object. parseColor is checked on hex,
 * mixed-case names and two fallbacks, and the last test expects the exact messages for a missing
 * endpoint and a null one.
 */
package com.teldedor.afrothentiktv

import android.graphics.Color
import android.os.Bundle
import com.teldedor.afrothentiktv.utils.ConfigManager
import com.teldedor.afrothentiktv.utils.ConfigTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConfigRulesTest {

    init {
        // ConfigManager reads the API setting once: point it at the test server first.
        TestApi.server
    }

    @Test
    fun localSettingsAreReadOnceAndNeverReplaceAnApiConfig() {
        val context = RuntimeEnvironment.getApplication()
        // Starts from an empty cache, so the first loadConfig reads the local settings.
        ConfigManager.clearConfig()

        val local = ConfigManager.loadConfig(context)!!
        assertEquals("https://www.mainsite.example", local.screenSettings.mainUrl)
        // A second call returns the same cached object rather than reading again.
        assertSame(local, ConfigManager.loadConfig(context))
        ConfigTest.testConfigLoading(context)
        assertTrue(ShadowLog.getLogsForTag("ConfigTest").any { it.msg == "Main URL: https://www.mainsite.example" })

        TestApi.answer { json(screenSettings()) }
        val api = runBlocking { ConfigManager.loadConfigFromApi(DEVICE_ID) }!!
        assertSame(api, ConfigManager.loadConfig(context))
        assertEquals("https://portal.example/main", ConfigManager.loadConfig(context)!!.screenSettings.mainUrl)
    }

    @Test
    fun parseColorTakesHexAndNamesAndGivesBlueForAnythingElse() {
        assertEquals(Color.RED, ConfigManager.parseColor("#FF0000"))
        assertEquals(Color.GREEN, ConfigManager.parseColor("gReEn"))
        assertEquals(Color.CYAN, ConfigManager.parseColor("cyan"))
        // "#12" is not a full hex colour and, like the unknown name, ends at blue.
        assertEquals(Color.BLUE, ConfigManager.parseColor("#12"))
        assertEquals(Color.BLUE, ConfigManager.parseColor("no colour"))
    }

    @Test
    fun linkArgsRejectAMissingOrNullEndpoint() {
        assertEquals("events", GenericLinkOpeningFragmentArgs.fromBundle(Bundle().apply { putString("endpoint", "events") }).endpoint)
        for ((bundle, message) in listOf(
            Bundle() to "Required argument \"endpoint\" is missing and does not have an android:defaultValue",
            Bundle().apply { putString("endpoint", null) } to "Argument \"endpoint\" is marked as non-null but was passed a null value."
        )) {
            try {
                GenericLinkOpeningFragmentArgs.fromBundle(bundle)
                // fail throws an AssertionError, which the catch below does not take, so an
                // accepted bundle fails the test.
                fail("accepted $bundle")
            } catch (e: IllegalArgumentException) {
                assertEquals(message, e.message)
            }
        }
    }
}
