/*
 * Holds one order's id, total and creation time, all as strings.
 */
package com.example.emiliosbakeryapp_v2.data

data class Order(
    val j2store_order_id: String,
    val order_total: String,
    val created_on: String,
)
