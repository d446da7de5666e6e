/*
 * Root of the settings JSON; Gson fills screenSettings from the "screenSettings" key.
 */
package com.teldedor.afrothentiktv.model

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("screenSettings")
    val screenSettings: ScreenSettings
)
