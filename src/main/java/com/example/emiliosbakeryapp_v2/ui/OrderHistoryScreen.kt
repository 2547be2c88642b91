/*
 * Loads the given user's orders from the view model and lists each one with its id, total and
 * creation time, plus buttons to go back or to the login screen. orders starts as null and is
 * filled by the effect, and the screen reads it as loading, none, or the list. getOrders returns
 * an empty list when the call fails, so a failed load shows the same "no orders" text as a user
 * with no orders.
 */
package com.example.emiliosbakeryapp_v2.ui

import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.data.Order
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel

/**
 * The orders are loaded once per user; null means they have not arrived yet.
 */
@Composable
fun OrderHistoryScreen(viewModel: ShoppingCartViewModel, userId: String, onNavigateToLogin: () -> Unit, onNavigateBack: () -> Unit) {
    var orders by remember { mutableStateOf<List<Order>?>(null) }
    // Keyed on userId, so the load runs when the screen enters composition and runs again if a
    // different userId is passed.
    LaunchedEffect(userId) { orders = viewModel.getOrders(userId) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Historial de Compras", style = MaterialTheme.typography.headlineLarge)
        // Copied into a local val so the null check smart-casts, which the delegated var does not
        // allow.
        val loaded = orders
        when {
            loaded == null -> Text("Cargando...")
            loaded.isEmpty() -> Text("Aún no has realizado pedidos.")
            else -> LazyColumn(modifier = Modifier.weight(1f)) {
                items(loaded) { order ->
                    Text("Pedido #${order.j2store_order_id} - Total: ${order.order_total} - ${order.created_on}", modifier = Modifier.padding(vertical = 4.dp))
                }
            }
        }
        Button(onClick = onNavigateBack, modifier = Modifier.fillMaxWidth()) { Text("Volver") }
        TextButton(onClick = onNavigateToLogin) { Text("Cerrar Sesión") }
    }
}
