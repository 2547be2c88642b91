/*
 * Lists the fixed bakeryProducts with their price text and an add button for each, plus buttons to
 * open the cart or go back. It reads no state itself: each tap only calls addToCart, and the cart
 * screen shows the result.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel
import com.example.emiliosbakeryapp_v2.model.bakeryProducts

/**
 * Each tap on "Agregar" adds one more of that product to the cart.
 */
@Composable
fun ProductsScreen(viewModel: ShoppingCartViewModel, onNavigateToCart: () -> Unit, onNavigateBack: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Nuestros Productos", style = MaterialTheme.typography.headlineLarge)
        // weight(1f) gives the list the height left between the title and the two bottom buttons,
        // so the buttons stay on screen however long the list is.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(bakeryProducts) { product ->
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The price is printed as stored, for example "Croissant - $1.80".
                    Text("${product.name} - ${product.price}", modifier = Modifier.weight(1f))
                    Button(onClick = { viewModel.addToCart(product) }) { Text("Agregar") }
                }
            }
        }
        Button(onClick = onNavigateToCart, modifier = Modifier.fillMaxWidth()) { Text("Ver Carrito") }
        TextButton(onClick = onNavigateBack) { Text("Volver") }
    }
}
