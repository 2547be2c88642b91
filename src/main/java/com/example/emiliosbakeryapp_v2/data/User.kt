/*
 * Holds a user's username, name and email as plain strings.
 */
package com.example.emiliosbakeryapp_v2.data

data class User(
    val username: String,
    val name: String,
    val email: String
)
