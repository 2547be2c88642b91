/*
 * An immutable cart that maps each product to its quantity. Every change copies the map and
 * returns a new cart, and the total is recomputed on each read.
 */
package com.example.emiliosbakeryapp_v2.data

import com.example.emiliosbakeryapp_v2.model.Product

data class ShoppingCart(
    val items: Map<Product, Int> = emptyMap()
) {
    fun addItem(product: Product): ShoppingCart {
        val newItems = items.toMutableMap()
        val currentQuantity = newItems[product] ?: 0
        newItems[product] = currentQuantity + 1
        return ShoppingCart(newItems)
    }

    fun removeItem(product: Product): ShoppingCart {
        val newItems = items.toMutableMap()
        val currentQuantity = newItems[product] ?: 0
        if (currentQuantity > 0) {
            newItems[product] = currentQuantity - 1
            // Dropping the entry at zero keeps every stored quantity at least one; removing an
            // absent product returns an unchanged copy.
            if (newItems[product] == 0) {
                newItems.remove(product)
            }
        }
        return ShoppingCart(newItems)
    }

    /**
     * Keeps only digits and dots from the price text, so "$2.50" becomes 2.5; text that still
     * fails to parse, like "1.2.3", counts as 0.0.
     */
    val totalPrice: Double
        get() = items.entries.sumOf { (product, quantity) ->
            val priceValue = product.price
                .filter { it.isDigit() || it == '.' }
                .toDoubleOrNull() ?: 0.0
            priceValue * quantity
        }
}
