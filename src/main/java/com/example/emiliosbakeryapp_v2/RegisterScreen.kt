/*
 * Collects username, name, email and password and sends them to registerUser when the button is
 * tapped. It then either moves on through onRegisterSuccess or shows the returned message in a
 * toast. The fields live in this screen's remembered state, and the request runs in a coroutine
 * scope tied to the screen. registerUser always returns a ResultResponse and falls back to a
 * connection message when the call throws, so the failure branch also covers network errors.
 */
package com.example.emiliosbakeryapp_v2

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel
import kotlinx.coroutines.launch

/**
 * The server decides whether the account is valid; its message is shown when it refuses.
 */
@Composable
fun RegisterScreen(onRegisterSuccess: () -> Unit, onNavigateBack: () -> Unit, viewModel: ShoppingCartViewModel) {
    var username by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The context is captured during composition because the toast is shown later from inside the
    // coroutine, where LocalContext cannot be read.
    val context = LocalContext.current
    // The scope belongs to this composition: if the screen leaves before the server answers, the
    // coroutine is cancelled and neither callback runs.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text("Crear Cuenta", style = MaterialTheme.typography.headlineLarge)
        OutlinedTextField(value = username, onValueChange = { username = it }, label = { Text("Usuario") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Nombre") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = email, onValueChange = { email = it }, label = { Text("Correo electrónico") }, modifier = Modifier.fillMaxWidth())
        // Only the display is masked; password still holds the plain text that is sent.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Contraseña") },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation()
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = {
                coroutineScope.launch {
                    // Each tap launches its own request, built from the field values at that
                    // moment.
                    val result = viewModel.registerUser(username, name, email, password)
                    if (result.success) {
                        onRegisterSuccess()
                    } else {
                        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("Registrarse") }
        TextButton(onClick = onNavigateBack) { Text("Volver") }
    }
}
