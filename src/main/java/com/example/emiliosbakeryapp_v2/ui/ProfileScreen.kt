/*
 * Fetches the logged-in user when the screen is shown and displays the username, name and email,
 * or a failure text. loading tells "not arrived yet" apart from "arrived as null". getUser returns
 * null both when no one is logged in and when the call fails, and both cases show the same failure
 * text.
 */
package com.example.emiliosbakeryapp_v2.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel
import com.example.emiliosbakeryapp_v2.data.User

/**
 * Shows the logged-in user as the server has it; logging out goes through onNavigateToLogin.
 */
@Composable
fun ProfileScreen(viewModel: ShoppingCartViewModel, onNavigateBack: () -> Unit, onNavigateToLogin: () -> Unit) {
    var user by remember { mutableStateOf<User?>(null) }
    var loading by remember { mutableStateOf(true) }
    // Unit as the key runs the load once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        user = viewModel.getUser()
        // Set after the await, so the branch below moves from loading to either the profile or the
        // failure text.
        loading = false
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mi Perfil", style = MaterialTheme.typography.headlineLarge)
        // A local copy lets the null check smart-cast.
        val profile = user
        when {
            loading -> Text("Cargando...")
            profile == null -> Text("No se pudo cargar el perfil.")
            else -> {
                Text("Usuario: ${profile.username}")
                Text("Nombre: ${profile.name}")
                Text("Correo: ${profile.email}")
            }
        }
        Button(onClick = onNavigateBack, modifier = Modifier.fillMaxWidth()) { Text("Volver") }
        TextButton(onClick = onNavigateToLogin) { Text("Cerrar Sesión") }
    }
}
