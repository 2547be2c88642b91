package com.example.emiliosbakeryapp_v2.data

import android.util.Log
import androidx.lifecycle.ViewModel
import com.example.emiliosbakeryapp_v2.model.Product
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the cart and the logged-in username for every screen, and speaks to the shop's server.
 * A call that fails on the network counts as failed; it never crashes the app.
 */
class ShoppingCartViewModel : ViewModel() {
    // Built on first use, so the server's address is read when the first call is made.
    private val api by lazy { BakeryApi.create() }

    /**
     * addItem and removeItem return a new cart, which is assigned back so collectors see the
     * change.
     */
    private val _cart = MutableStateFlow(ShoppingCart())
    val cart: StateFlow<ShoppingCart> = _cart.asStateFlow()

    // The server's ResultResponse carries no id, so the username that logged in stands for it.
    private val _loggedInUserId = MutableStateFlow<String?>(null)
    val loggedInUserId: StateFlow<String?> = _loggedInUserId.asStateFlow()

    fun addToCart(product: Product) {
        _cart.value = _cart.value.addItem(product)
    }

    fun removeFromCart(product: Product) {
        _cart.value = _cart.value.removeItem(product)
    }

    fun clearCart() {
        _cart.value = ShoppingCart()
    }

    suspend fun registerUser(username: String, name: String, email: String, password: String): ResultResponse =
        call { api.register(mapOf("username" to username, "name" to name, "email" to email, "password" to password)) }
            ?: ResultResponse(false, "No se pudo conectar con el servidor.")

    suspend fun loginUser(username: String, password: String): Boolean {
        // A refusal, success false and a failed call all give false; the username is stored only
        // on success.
        val success = call { api.login(mapOf("username" to username, "password" to password)) }?.success == true
        if (success) _loggedInUserId.value = username
        return success
    }

    fun logoutUser() {
        _loggedInUserId.value = null
    }

    suspend fun sendOrderToServer(name: String, email: String, phoneNumber: String, address: String): Boolean {
        // Read once, so the items and the total in the order come from the same cart.
        val cart = _cart.value
        val order = mapOf(
            "username" to _loggedInUserId.value,
            "name" to name,
            "email" to email,
            "phone" to phoneNumber,
            "address" to address,
            "items" to cart.items.map { (product, quantity) ->
                mapOf("name" to product.name, "price" to product.price, "quantity" to quantity)
            },
            "total" to cart.totalPrice
        )
        // The cart is left as it is here; clearCart must be called separately.
        return call { api.placeOrder(order) }?.success == true
    }

    /**
     * A failed call looks the same as having no orders: an empty list.
     */
    suspend fun getOrders(username: String): List<Order> = call { api.getOrders(username) } ?: emptyList()

    /**
     * null both when nobody is logged in and when the call fails.
     */
    suspend fun getUser(): User? = _loggedInUserId.value?.let { username -> call { api.getUser(username) } }

    /**
     * Any Exception, including the one Retrofit throws for an HTTP error status such as 500, is
     * logged and becomes null.
     */
    private suspend fun <T> call(request: suspend () -> T): T? = try {
        request()
    } catch (e: Exception) {
        Log.e("BakeryApi", "Fallo la llamada al servidor", e)
        null
    }
}
