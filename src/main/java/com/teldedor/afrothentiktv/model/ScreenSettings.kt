/*
 * Holds the screen, start-over button, home button and splash text settings that Gson reads from
 * JSON, with each property tied to its JSON key by @SerializedName, so renaming a Kotlin property
 * leaves the JSON key unchanged.
 */
package com.teldedor.afrothentiktv.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which lets a key missing from the JSON keep its default, such as startOverBtnTextSize staying
 * 20f.
 */
data class ScreenSettings (
    @SerializedName("mainUrl")
    val mainUrl : String = "",
    @SerializedName("device_id")
    val deviceId : String = "",
    @SerializedName("showBottomNavBar")
    val showBottomNavBar: Boolean = false,
    @SerializedName("showStartOverBtn")
    val showStartOverBtn: Boolean = false,
    @SerializedName("StartOverBtnText")
    val startOverBtnText: String = "",
    @SerializedName("StartOverBtnUrl")
    val startOverBtnUrl: String = "",
    @SerializedName("StartOverBtnTimeout")
    val startOverBtnTimeout:Long = 1000000,
    @SerializedName("StartOverBtnBackgroundColor")
    val startOverBtnBackgroundColor:String = "blue",
    @SerializedName("StartOverBtnTxtColor")
    val startOverBtnTxtColor:String = "white",
    @SerializedName("SplashPageText")
    val splashPageText:String = "",
    @SerializedName("HomeBtnBackgroundColor")
    val homeBtnBackgroundColor:String = "blue",
    @SerializedName("HomeBtnTxtColor")
    val homeBtnTxtColor:String = "white",
    @SerializedName("HomeBtnIcon")
    val homeBtnIcon:String = "",
    @SerializedName("showHomeBtn")
    val showHomeBtn:Boolean = false,
    @SerializedName("HomeBtnText")
    val homeBtnText:String = "",
    @SerializedName("StartOverBtnTextSize")
    val startOverBtnTextSize: Float = 20f,
    @SerializedName("HomeBtnTextSize")
    val homeBtnTextSize: Float = 20f
)
