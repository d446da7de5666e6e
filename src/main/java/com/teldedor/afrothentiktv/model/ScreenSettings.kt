package com.teldedor.afrothentiktv.model

import com.google.gson.annotations.SerializedName

data class ScreenSettings (
    @SerializedName("mainUrl")
    val mainUrl : String,
    @SerializedName("device_id")
    val deviceId : String,
    @SerializedName("showBottomNavBar")
    val showBottomNavBar: Boolean = false,
    @SerializedName("showStartOverBtn")
    val showStartOverBtn: Boolean,
    @SerializedName("StartOverBtnText")
    val startOverBtnText: String,
    @SerializedName("StartOverBtnUrl")
    val startOverBtnUrl: String,
    @SerializedName("StartOverBtnTimeout")
    val startOverBtnTimeout:Long = 1000000,
    @SerializedName("StartOverBtnBackgroundColor")
    val startOverBtnBackgroundColor:String,
    @SerializedName("StartOverBtnTxtColor")
    val startOverBtnTxtColor:String,
    @SerializedName("SplashPageText")
    val splashPageText:String,
    @SerializedName("HomeBtnBackgroundColor")
    val homeBtnBackgroundColor:String,
    @SerializedName("HomeBtnTxtColor")
    val homeBtnTxtColor:String,
    @SerializedName("HomeBtnIcon")
    val homeBtnIcon:String,
    @SerializedName("showHomeBtn")
    val showHomeBtn:Boolean,
    @SerializedName("HomeBtnText")
    val homeBtnText:String,
    @SerializedName("StartOverBtnTextSize")
    val startOverBtnTextSize: Float = 20f,
    @SerializedName("HomeBtnTextSize")
    val homeBtnTextSize: Float = 20f
)
