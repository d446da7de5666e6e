/*
 * Robolectric tests of navigation from the bottom bar and from the list in the more sheet, plus
 * the account page. start waits until the bottom bar turns visible, which happens once the default
 * settings with showBottomNavBar true have been applied. select sets the bar's selected item and
 * lets the new screen lay out. pickInSheet opens the sheet through the bar and clicks the list row
 * whose label matches. current reads the NavController's destination id after each step.
 */
package com.teldedor.afrothentiktv

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.Inet4Address
import java.net.NetworkInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private lateinit var activity: MainActivity

    private fun start() {
        TestApi.answer { json(screenSettings()) }
        activity = startApp()
        waitUntil { activity.findViewById<View>(R.id.bottom_navigation).visibility == View.VISIBLE }
    }

    private fun current() = navController(activity).currentDestination?.id

    private fun select(item: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
        settle()
    }

    /**
     * single() fails unless exactly one MenuBottomSheet is among the nav host's child fragments.
     */
    private fun sheet(): MenuBottomSheet =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!.childFragmentManager
            .fragments.filterIsInstance<MenuBottomSheet>().single()

    private fun pickInSheet(label: String) {
        select(R.id.menuBottomSheet)
        // Only rows the RecyclerView has laid out are searched, so the label must be in a visible
        // row; first throws if none matches.
        val items = sheet().requireView().findViewById<RecyclerView>(R.id.horizontalRecyclerView)
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemText).text == label }.performClick()
        settle()
    }

    @Test
    fun bottomBarReachesEachScreen() {
        start()
        // The list ends with browserFragment, so the bar is also checked returning to the start
        // screen.
        for (item in listOf(R.id.myAccountFragment, R.id.menuFragment2, R.id.menuBottomSheet, R.id.browserFragment)) {
            select(item)
            assertEquals(item, current())
        }
    }

    @Test
    fun moreSheetOpensContactsStaffAndLinkPagesAndTheCrossClosesIt() {
        // Sign-in values are stored in LoginPrefs before launch, so the app reads them when it
        // starts.
        signIn()
        start()
        pickInSheet("Contacts")
        assertEquals(R.id.importContactsFragment, current())
        pickInSheet("Staffs")
        assertEquals(R.id.importStaffFragment, current())

        // Event and More both open genericLinkOpeningFragment; the label is passed as the endpoint
        // argument and picks the page loaded.
        for ((label, page) in listOf("Event" to "https://www.mainsite.example/event", "More" to "https://www.mainsite.example/more")) {
            pickInSheet(label)
            assertEquals(R.id.genericLinkOpeningFragment, current())
            assertEquals(label, navController(activity).currentBackStackEntry?.arguments?.getString("endpoint"))
            assertEquals(page, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }

        select(R.id.menuBottomSheet)
        assertEquals(R.id.menuBottomSheet, current())
        sheet().requireView().findViewById<ImageView>(R.id.crossButton).performClick()
        settle()
        // The bottom bar opened the sheet over the start screen.
        assertEquals(R.id.browserFragment, current())
    }

    @Test
    fun myAccountLoadsTheAccountPageWithDeviceAndIpAndGoesBackInIt() {
        start()
        select(R.id.myAccountFragment)
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The expected ip is the first non-loopback IPv4 address over all network interfaces, or
        // an empty string when there is none.
        val ip = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: ""

        assertEquals("https://www.streamapp.example/z_account/my_account?device_id=$DEVICE_ID&ip=$ip", shadowOf(webView).lastLoadedUrl)
        val loader = activity.findViewById<View>(R.id.loader)
        // Here the loader shows as soon as the page is requested and hides on onPageStarted, not
        // on onPageFinished.
        assertEquals(View.VISIBLE, loader.visibility)
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://www.streamapp.example/", null)
        assertEquals(View.GONE, loader.visibility)

        // With history in the WebView, back goes back inside the account page and the destination
        // stays myAccountFragment.
        shadowOf(webView).setCanGoBack(true)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(R.id.myAccountFragment, current())
        assertFalse(activity.isFinishing)
    }
}
