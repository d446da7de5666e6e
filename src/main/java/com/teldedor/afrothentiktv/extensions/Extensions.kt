package com.teldedor.afrothentiktv.extensions

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.net.Inet4Address
import java.net.NetworkInterface

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE, not INVISIBLE: a hidden view takes no space in the layout.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.showToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * The first IPv4 address of this device that is not a loopback address, or "" when there is none.
 */
fun Fragment.getDeviceIpAddress(): String {
    return NetworkInterface.getNetworkInterfaces().toList()
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress ?: ""
}
