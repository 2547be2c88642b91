/*
 * Draws the main menu shown after login: a logo, a title and five buttons that only forward to
 * caller-supplied callbacks, so all navigation is decided elsewhere. A confirmation banner is
 * driven by showConfirmation. An effect turns a local flag on for three seconds, turns it off, and
 * then calls onConfirmationShown so the caller can clear its own flag. A preview renders the menu
 * with the banner off.
 */
package com.example.emiliosbakeryapp_v2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.emiliosbakeryapp_v2.ui.theme.EmiliosBakeryAppTheme
import kotlinx.coroutines.delay

@Composable
fun WelcomeScreen(
    onNavigateToProducts: () -> Unit,
    onNavigateToCart: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToProfile: () -> Unit,
    onLogout: () -> Unit,
    showConfirmation: Boolean,
    onConfirmationShown: () -> Unit
) {
    // Usamos un estado local para mostrar el Snackbar por 3 segundos.
    val showSnackbar = remember { mutableStateOf(false) }

    // Keyed on showConfirmation, the effect restarts whenever that value changes, and a false
    // value does nothing. If the screen leaves composition during the 3000 ms delay, the coroutine
    // is cancelled, so the flag reset and onConfirmationShown are skipped.
    LaunchedEffect(key1 = showConfirmation) {
        if (showConfirmation) {
            showSnackbar.value = true
            delay(3000)
            showSnackbar.value = false
            onConfirmationShown() // Avisa que ya puede resetear el estado.
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // fillMaxWidth(0.6f) makes the logo 60% of the column's width; on a 360 dp wide screen
        // with 16 dp padding each side that is 0.6 × 328 ≈ 197 dp.
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Logo de la panadería",
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .padding(bottom = 32.dp)
        )
        Text(
            text = "Bienvenido a Emilio's Bakery",
            style = MaterialTheme.typography.headlineLarge,
            textAlign = TextAlign.Center
        )
        Text(
            text = "Tu destino para el pan más fresco.",
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(32.dp))

        // Each button forwards straight to its callback and changes no state here.
        Button(onClick = onNavigateToProducts, modifier = Modifier.fillMaxWidth()) {
            Text("Ver Productos")
        }
        Button(onClick = onNavigateToCart, modifier = Modifier.fillMaxWidth()) {
            Text("Mi Pasillo")
        }
        Button(onClick = onNavigateToHistory, modifier = Modifier.fillMaxWidth()) {
            Text("Ver Historial de Compras")
        }
        Button(onClick = onNavigateToProfile, modifier = Modifier.fillMaxWidth()) {
            Text("Mi Panadería (Perfil)")
        }
        Spacer(modifier = Modifier.height(16.dp))
        Button(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
            Text("Cerrar Sesión")
        }
    }

    // Muestra el Snackbar de confirmación si la variable local es true.
    if (showSnackbar.value) {
        // Emitted after the Column as a plain composable rather than through a SnackbarHost, so it
        // shows exactly while showSnackbar is true, with no queue or dismiss action.
        Snackbar(modifier = Modifier.padding(16.dp)) {
            Text("Operación exitosa: Producto guardado en el historial.")
        }
    }
}

@Preview(showBackground = true)
@Composable
fun WelcomeScreenPreview() {
    // With showConfirmation false the timed banner never starts, and every callback is empty.
    EmiliosBakeryAppTheme {
        WelcomeScreen(
            onNavigateToProducts = {},
            onNavigateToCart = {},
            onNavigateToHistory = {},
            onNavigateToProfile = {},
            onLogout = {},
            showConfirmation = false,
            onConfirmationShown = {}
        )
    }
}
