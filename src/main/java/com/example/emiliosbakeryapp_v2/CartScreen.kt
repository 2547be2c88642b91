/*
 * Shows the cart's lines with minus and plus buttons, the total, and buttons to go to checkout or
 * back. It reads the view model's cart flow as state and sends every change back through
 * removeFromCart and addToCart, so this screen only draws while the cart itself stays in the view
 * model.
 */
package com.example.emiliosbakeryapp_v2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel

/**
 * The cart's quantities and total come from the view model's cart, so every change shows at once.
 */
@Composable
fun CartScreen(viewModel: ShoppingCartViewModel, onNavigateBack: () -> Unit, onNavigateToCheckout: () -> Unit) {
    val cart by viewModel.cart.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mi Carrito", style = MaterialTheme.typography.headlineLarge)
        // The empty message appears above the list, not in its place, and the list then simply has
        // no rows.
        if (cart.items.isEmpty()) {
            Text("Tu carrito está vacío.")
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            // toList turns the product-to-quantity map into pairs, which the lambda destructures.
            // Rows follow the map's own order.
            items(cart.items.toList()) { (product, quantity) ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("${product.name} x$quantity", modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.removeFromCart(product) }) { Text("-") }
                    TextButton(onClick = { viewModel.addToCart(product) }) { Text("+") }
                }
            }
        }
        // Always two decimals: a total of 9.0 is shown as "Total: $9.00".
        Text("Total: $%.2f".format(cart.totalPrice), style = MaterialTheme.typography.titleLarge)
        Button(onClick = onNavigateToCheckout, modifier = Modifier.fillMaxWidth()) { Text("Proceder al Pago") }
        TextButton(onClick = onNavigateBack) { Text("Volver") }
    }
}
