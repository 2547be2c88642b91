/*
 * Carries a success flag and message, each read by Gson from its JSON key.
 */
package com.example.emiliosbakeryapp_v2.data

import com.google.gson.annotations.SerializedName

data class ResultResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String
)
