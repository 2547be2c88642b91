package com.example.emiliosbakeryapp_v2.model

/**
 * A product of the bakery; the price is shown text such as "$3.50", which ShoppingCart parses.
 */
data class Product(
    val name: String,
    val price: String
)

// Lo que ofrece la panadería.
val bakeryProducts = listOf(
    Product("Pan de Masa Madre", "$4.50"),
    Product("Baguette", "$2.25"),
    Product("Croissant", "$1.80"),
    Product("Concha", "$1.20"),
    Product("Pastel de Chocolate", "$18.00")
)
