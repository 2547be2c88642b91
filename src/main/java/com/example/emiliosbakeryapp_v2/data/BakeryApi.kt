/*
 * Declares the server's endpoints for Retrofit and builds a client where Gson turns request maps
 * into JSON bodies and JSON answers into the result types. The three POST calls send a map as the
 * body, and the two GET calls pass the username as a query parameter.
 */
package com.example.emiliosbakeryapp_v2.data

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The shop's web server, spoken to in JSON.
 */
@JvmSuppressWildcards
interface BakeryApi {
    @POST("register")
    suspend fun register(@Body user: Map<String, String>): ResultResponse

    @POST("login")
    suspend fun login(@Body credentials: Map<String, String>): ResultResponse

    @POST("orders")
    suspend fun placeOrder(@Body order: Map<String, Any?>): ResultResponse

    @GET("orders")
    suspend fun getOrders(@Query("username") username: String): List<Order>

    @GET("user")
    suspend fun getUser(@Query("username") username: String): User

    companion object {
        // The server's address: by default the stand-in of stubs/ on this machine.
        var baseUrl = "http://127.0.0.1:8080/"

        /**
         * baseUrl is read when create runs, so a new value only affects clients created
         * afterwards.
         */
        fun create(): BakeryApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(BakeryApi::class.java)
    }
}
