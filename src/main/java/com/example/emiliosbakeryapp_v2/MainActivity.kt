/*
 * Runs the bakery app in one activity. onCreate sets a Compose tree whose root, EmiliosBakeryApp,
 * builds a NavHost over string routes and hands one ShoppingCartViewModel to every screen, so
 * login state, cart and orders are shared across destinations. Control starts at login.
 * LoginScreen asks the view model to log in and moves on only on success, to the welcome menu that
 * leads to products, cart, history and profile. Checkout sends the order on the IO dispatcher,
 * then clears the cart and returns to welcome with a flag that shows a confirmation.
 */
package com.example.emiliosbakeryapp_v2

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.example.emiliosbakeryapp_v2.data.ShoppingCartViewModel
import com.example.emiliosbakeryapp_v2.ui.OrderHistoryScreen
import com.example.emiliosbakeryapp_v2.ui.ProfileScreen
import com.example.emiliosbakeryapp_v2.ui.theme.EmiliosBakeryAppTheme

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI tree lives under the app theme, so EmiliosBakeryApp and its screens read MaterialTheme
        // values from it.
        setContent {
            EmiliosBakeryAppTheme {
                EmiliosBakeryApp()
            }
        }
    }
}

@Composable
fun EmiliosBakeryApp(shoppingCartViewModel: ShoppingCartViewModel = viewModel()) {
    val navController = rememberNavController()
    val context = LocalContext.current
    // This scope belongs to EmiliosBakeryApp's composition, not to the checkout destination, so an
    // order send started from checkout keeps running after the user leaves that screen.
    val coroutineScope = rememberCoroutineScope()
    val loggedInUserId by shoppingCartViewModel.loggedInUserId.collectAsState()

    // Shared by welcome, history and profile. It clears the session in the view model, pops the
    // most recent login entry and everything above it, then pushes a fresh login, so the screens
    // opened after that login are dropped.
    val onLogout = {
        shoppingCartViewModel.logoutUser()
        navController.navigate("login") {
            popUpTo("login") { inclusive = true }
        }
    }

    NavHost(navController = navController, startDestination = "login") {
        composable("login") {
            // This navigate call pops nothing, so login stays on the back stack under welcome.
            LoginScreen(
                onLoginSuccess = { navController.navigate("welcome") },
                onNavigateToRegister = { navController.navigate("register") },
                viewModel = shoppingCartViewModel
            )
        }
        composable("register") {
            // A successful registration pushes a new login entry on top of register rather than
            // popping back to the first one.
            RegisterScreen(
                onRegisterSuccess = { navController.navigate("login") },
                onNavigateBack = { navController.popBackStack() },
                viewModel = shoppingCartViewModel
            )
        }
        // The optional query argument defaults to false, so the plain route "welcome" used after
        // login matches this destination without a flag, while checkout passes
        // showConfirmation=true.
        composable(
            "welcome?showConfirmation={showConfirmation}",
            arguments = listOf(navArgument("showConfirmation") { type = NavType.BoolType; defaultValue = false })
        ) { backStackEntry ->
            // Leemos el argumento de forma robusta
            val showConfirmation = backStackEntry.arguments?.getBoolean("showConfirmation") ?: false

            // onConfirmationShown writes false into the argument Bundle of whatever entry is on
            // top when it runs, so later reads of those arguments see no pending confirmation. The
            // Bundle is not Compose state, so the write alone does not recompose.
            WelcomeScreen(
                onNavigateToProducts = { navController.navigate("products") },
                onNavigateToCart = { navController.navigate("cart") },
                onNavigateToHistory = { navController.navigate("orderHistory") },
                onNavigateToProfile = { navController.navigate("profile") },
                onLogout = onLogout,
                showConfirmation = showConfirmation,
                // Le pasamos la función para resetear el estado
                onConfirmationShown = {
                    navController.currentBackStackEntry?.arguments?.putBoolean("showConfirmation", false)
                }
            )
        }
        composable("products") { ProductsScreen(shoppingCartViewModel, onNavigateToCart = { navController.navigate("cart") }, onNavigateBack = { navController.popBackStack() }) }
        // The cart is collected here so the checkout callback sees the latest items; with an empty
        // cart the tap does nothing and the user stays on the cart screen.
        composable("cart") {
            val cart by shoppingCartViewModel.cart.collectAsState()
            CartScreen(shoppingCartViewModel, onNavigateBack = { navController.popBackStack() }, onNavigateToCheckout = { if (cart.items.isNotEmpty()) navController.navigate("checkout") })
        }
        composable("checkout") {
            CheckoutScreen(shoppingCartViewModel, onNavigateBack = { navController.popBackStack() }, onConfirmOrder = { name, email, phoneNumber, address ->
                coroutineScope.launch(Dispatchers.IO) {
                    // Only the boolean result is used: on false the cart is kept and the user
                    // stays on checkout with an error toast.
                    val success = shoppingCartViewModel.sendOrderToServer(name, email, phoneNumber, address)
                    // Toasts and navigation run back on the main dispatcher, where NavController
                    // must be used.
                    withContext(Dispatchers.Main) {
                        if (success) {
                            Toast.makeText(context, "¡Pedido enviado con éxito!", Toast.LENGTH_SHORT).show()
                            // The cart is cleared only after a successful send, and the welcome
                            // entry pushed next lands on top of checkout with
                            // showConfirmation=true, which starts WelcomeScreen's timed banner.
                            shoppingCartViewModel.clearCart()
                            navController.navigate("welcome?showConfirmation=true")
                        } else {
                            Toast.makeText(context, "Error al enviar el pedido.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
        }
        composable("orderHistory") {
            val userId = loggedInUserId
            // Reads the id collected at the top level; with no logged-in user a plain error text
            // replaces the screen and no navigation happens.
            if (userId != null) {
                OrderHistoryScreen(viewModel = shoppingCartViewModel, userId = userId, onNavigateToLogin = onLogout, onNavigateBack = { navController.popBackStack() })
            } else {
                Text("Error: Usuario no logueado")
            }
        }
        composable("profile") {
            ProfileScreen(viewModel = shoppingCartViewModel, onNavigateBack = { navController.popBackStack() }, onNavigateToLogin = onLogout)
        }
    }
}

/**
 * Holds the typed credentials in local state and, on each tap, calls loginUser in a coroutine from
 * this composable's scope. True forwards to onLoginSuccess; false logs, shows a toast and leaves
 * both fields as typed.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, onNavigateToRegister: () -> Unit, viewModel: ShoppingCartViewModel) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        OutlinedTextField(value = username, onValueChange = { username = it }, label = { Text("Usuario") }, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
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
                    val success = viewModel.loginUser(username, password)
                    if (success) {
                        Log.d("LOGIN_TEST", "¡Inicio de sesión exitoso!")
                        onLoginSuccess()
                    } else {
                        Log.e("LOGIN_TEST", "Error al iniciar sesión.")
                        Toast.makeText(context, "Usuario o contraseña incorrectos.", Toast.LENGTH_SHORT).show()
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { Text("Iniciar Sesión") }
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onNavigateToRegister) { Text("¿No tienes cuenta? Regístrate") }
    }
}
