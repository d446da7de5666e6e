package com.teldedor.afrothentiktv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.teldedor.afrothentiktv.extensions.hide
import com.teldedor.afrothentiktv.extensions.show
import com.teldedor.afrothentiktv.interfaces.ConfigListener

/**
 * The start: hosts the navigation graph and the bottom bar, which stays hidden until
 * BrowserFragment reports settings that show it.
 */
class MainActivity : AppCompatActivity(), ConfigListener {

    private lateinit var navHostFragment: NavHostFragment
    private lateinit var bottomNavigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // Bottom bar items switch destinations through the nav controller.
        bottomNavigation.setupWithNavController(navHostFragment.navController)
    }

    override fun onConfigLoaded(showBottomNavBar: Boolean) {
        if (showBottomNavBar) bottomNavigation.show() else bottomNavigation.hide()
    }

    /**
     * The web screens go back in their page history before the activity handles back.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // primaryNavigationFragment is the fragment of the current destination; true from its
        // onBackPressed means it went back a page, so nothing more happens.
        when (val current = navHostFragment.childFragmentManager.primaryNavigationFragment) {
            is BrowserFragment -> if (current.onBackPressed()) return
            is MyAccountFragment -> if (current.onBackPressed()) return
        }
        // Any other screen, or a web screen with no page history left, gets the normal back
        // handling.
        super.onBackPressed()
    }
}
