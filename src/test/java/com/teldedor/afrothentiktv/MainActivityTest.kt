package com.teldedor.afrothentiktv

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsBrowserWithBottomBarHiddenWhileSettingsAreUnknown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        assertEquals(R.id.browserFragment, navHost.navController.currentDestination?.id)
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is BrowserFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
    }
}
