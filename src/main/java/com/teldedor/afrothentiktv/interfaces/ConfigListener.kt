package com.teldedor.afrothentiktv.interfaces

/**
 * Implemented by the activity that hosts BrowserFragment, which reports whether the loaded screen
 * settings show the bottom navigation bar.
 */
interface ConfigListener {
    /**
     * true shows the bottom bar, false hides it.
     */
    fun onConfigLoaded(showBottomNavBar: Boolean)
}
