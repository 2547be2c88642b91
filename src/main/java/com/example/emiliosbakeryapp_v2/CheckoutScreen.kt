/*
 * Shows the cart total and four text fields for the buyer's contact data, then hands the typed
 * values to onConfirmOrder when the button is tapped. The total comes from the view model's cart
 * flow, so it stays current. The fields are kept only in this screen's remembered state, so they
 * start empty each time the screen enters composition, and nothing here checks them.
 */
package com.example.emiliosbakeryapp_v2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel

/**
 * Collects the contact data; sending the order is left to the caller's onConfirmOrder.
 */
@Composable
fun CheckoutScreen(
    viewModel: ShoppingCartViewModel,
    onNavigateBack: () -> Unit,
    onConfirmOrder: (name: String, email: String, phoneNumber: String, address: String) -> Unit
) {
    val cart by viewModel.cart.collectAsState()
    // remember keeps each field across recompositions. Each onValueChange writes the new text
    // back, which is what makes the field show what was typed.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var phoneNumber by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Finalizar Compra", style = MaterialTheme.typography.headlineLarge)
        Text("Total: $%.2f".format(cart.totalPrice), style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Nombre") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = email, onValueChange = { email = it }, label = { Text("Correo electrónico") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = phoneNumber, onValueChange = { phoneNumber = it }, label = { Text("Teléfono") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = address, onValueChange = { address = it }, label = { Text("Dirección") }, modifier = Modifier.fillMaxWidth())
        // The values are read at tap time, so a second tap after a failure sends the same data
        // again. Empty fields are passed as empty strings.
        Button(onClick = { onConfirmOrder(name, email, phoneNumber, address) }, modifier = Modifier.fillMaxWidth()) { Text("Confirmar Pedido") }
        TextButton(onClick = onNavigateBack) { Text("Volver") }
    }
}
