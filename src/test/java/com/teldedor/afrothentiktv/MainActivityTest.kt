/*
 * Launches the app with the settings answer delayed by one second, so the checks run before any
 * settings arrive. At that point the nav host's start destination must be browserFragment, hosted
 * by a BrowserFragment, and the bottom bar must stay GONE. The closing wait keeps the pending
 * settings call within this test.
 */
package com.teldedor.afrothentiktv

import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsBrowserWithBottomBarHiddenWhileSettingsAreUnknown() {
        // setBodyDelay holds the body back for one second, long enough for the assertions to run
        // first.
        TestApi.answer { json(screenSettings()).setBodyDelay(1, TimeUnit.SECONDS) }
        val activity = startApp()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        assertEquals(R.id.browserFragment, navHost.navController.currentDestination?.id)
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is BrowserFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
        // Let the settings call finish inside this test.
        waitUntil { shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl != null }
    }
}
