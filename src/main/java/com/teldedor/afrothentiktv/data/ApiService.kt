/*
 * Retrofit calls whose paths are relative to the base URL. login posts email and password as form
 * fields, getEntity fetches the entity ids, and save_contacts and save_staff take the same JSON
 * request and answer with a saved count.
 */
package com.teldedor.afrothentiktv.data

import com.teldedor.afrothentiktv.model.EntityIdResponse
import com.teldedor.afrothentiktv.model.SaveContactsRequest
import com.teldedor.afrothentiktv.model.SaveContactsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<EntityIdResponse>

    @GET("get_entity")
    fun getEntity(): Call<EntityIdResponse>

    @POST("save_contacts")
    fun saveContacts(@Body request: SaveContactsRequest): Call<SaveContactsResponse>

    @POST("save_staff")
    fun saveStaff(@Body request: SaveContactsRequest): Call<SaveContactsResponse>
}
