package com.teldedor.afrothentiktv.data

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    /**
     * The API host comes from the streamhub.api system property, so it can point at another server.
     */
    private val BASE_URL = System.getProperty("streamhub.api", "https://www.streamhub.example") + "/v1/api/"

    /**
     * Built on first use; BASE_URL is fixed when this object loads and ends in "/", as Retrofit
     * requires.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            // Answers reach the screens on the main thread, where they touch views.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }
}
