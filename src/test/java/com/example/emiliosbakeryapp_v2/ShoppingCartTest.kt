/*
 * Checks ShoppingCart directly: removing the last unit drops the entry, removing an absent product
 * leaves an equal cart, and a price that cannot be parsed adds nothing to the total.
 */
package com.example.emiliosbakeryapp_v2

import com.example.emiliosbakeryapp_v2.data.ShoppingCart
import com.example.emiliosbakeryapp_v2.model.Product
import org.junit.Assert.assertEquals
import org.junit.Test

class ShoppingCartTest {
    private val bread = Product("Pan", "$2.50")

    @Test
    fun removeDropsAnEntryAtZeroAndIgnoresAnAbsentProduct() {
        val cart = ShoppingCart().addItem(bread)
        assertEquals(emptyMap<Product, Int>(), cart.removeItem(bread).items)
        assertEquals(cart, cart.removeItem(Product("Bollo", "$1.00")))
    }

    @Test
    fun unparseablePriceCountsAsZero() {
        val cart = ShoppingCart().addItem(bread).addItem(Product("Regalo", "gratis"))
        // 2.50 from the bread plus 0 from "gratis" gives 2.5.
        assertEquals(2.5, cart.totalPrice, 0.001)
    }
}
