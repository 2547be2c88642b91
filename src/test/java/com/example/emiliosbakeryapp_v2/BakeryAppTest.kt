/*
 * Starts a fresh MockWebServer and MainActivity for each test and points the API at the server
 * before the activity is built. Screens are driven by finding semantics nodes by their exact text
 * and invoking their click or set-text actions. Each server answer is queued before the tap that
 * sends its request, because answers are served in the order they were queued, and takeRequest
 * later reads the requests back in order to check what was sent. waitUntil advances the main
 * looper and also sleeps in real time, so answers from the network threads can reach the UI.
 */
package com.example.emiliosbakeryapp_v2

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.example.emiliosbakeryapp_v2.data.BakeryApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Each job driven through MainActivity on the app's own dispatchers, with MockWebServer playing the
 * shop's server. Screens are read and tapped through the Compose semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
class BakeryAppTest {
    private val server = MockWebServer()
    private lateinit var activity: MainActivity

    @Before
    fun startApp() {
        server.start()
        // Set before the activity is built, so the view model's lazily created client picks up the
        // server's address.
        BakeryApi.baseUrl = server.url("/").toString()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stopServer() = server.shutdown()

    private fun respond(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    private fun result(success: Boolean, message: String = "") = respond("""{"success":$success,"message":"$message"}""")

    private fun nodes(): List<SemanticsNode> {
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // The content view's first child holds the Compose root, and its semantics owner gives the
        // tree that the helpers search.
        val root = (composeView.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        // Walks the tree level by level. Each step takes the children of the whole previous level
        // and stops at the first empty level, so every node is listed once, with parents before
        // children.
        return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

    // Runs the main looper, and waits for the server's answers, until the condition holds or 5 s pass.
    private fun <T> waitUntil(what: String, condition: () -> T?): T {
        repeat(100) {
            // idleFor moves Robolectric's clock and runs what is due on the main thread. The sleep
            // that follows gives OkHttp's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            condition()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not seen: $what")
    }

    private fun withText(text: String) = nodes().filter { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }
    }

    /**
     * index picks among equal texts: "Agregar" at index 1 is the second product's button.
     */
    private fun waitFor(text: String, index: Int = 0) = waitUntil(text) { withText(text).getOrNull(index) }
    private fun waitForToast(text: String) = waitUntil(text) { ShadowToast.getTextOfLatestToast().takeIf { it == text } }
    private fun click(text: String, index: Int = 0) = waitFor(text, index).config[SemanticsActions.OnClick].action!!.invoke()
    /**
     * The node that carries the label text must be the field itself, since its SetText action is
     * the one invoked.
     */
    private fun type(label: String, text: String) = waitFor(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun logIn() {
        result(true)
        type("Usuario", "ana")
        type("Contraseña", "pan")
        click("Iniciar Sesión")
        waitFor("Ver Productos")
        // Consumes the login request so that later takeRequest calls read the requests that follow
        // it.
        server.takeRequest()
    }

    private fun openCartWith(vararg productIndexes: Int) {
        logIn()
        click("Ver Productos")
        productIndexes.forEach { click("Agregar", it) }
        click("Ver Carrito")
    }

    @Test
    fun startShowsLogin() {
        waitFor("Iniciar Sesión")
    }

    @Test
    fun registerSaysServersRefusalThenGoesToLogin() {
        click("¿No tienes cuenta? Regístrate")
        type("Usuario", "ana")
        type("Nombre", "Ana")
        type("Correo electrónico", "ana@pan.es")
        type("Contraseña", "pan")
        result(false, "El usuario ya existe.")
        click("Registrarse")
        waitForToast("El usuario ya existe.")
        // The map's keys come out in the order they were put in, which this exact-string
        // comparison depends on.
        assertEquals("""{"username":"ana","name":"Ana","email":"ana@pan.es","password":"pan"}""", server.takeRequest().body.readUtf8())
        result(true)
        click("Registrarse")
        waitFor("Iniciar Sesión")
    }

    @Test
    fun loginRefusesWrongPairThenOpensWelcome() {
        result(false, "Credenciales inválidas")
        type("Usuario", "ana")
        type("Contraseña", "mal")
        click("Iniciar Sesión")
        // The toast shows the app's own text, not the server's message, because loginUser reports
        // only a Boolean.
        waitForToast("Usuario o contraseña incorrectos.")
        assertEquals("/login", server.takeRequest().path)
        result(true)
        click("Iniciar Sesión")
        waitFor("Bienvenido a Emilio's Bakery")
    }

    @Test
    fun productsGoIntoTheCart() {
        // Two taps on the first product and one on the second give quantities of 2 and 1.
        openCartWith(0, 0, 1)
        waitFor("Pan de Masa Madre x2")
        waitFor("Baguette x1")
    }

    @Test
    fun cartAddsRemovesAndTotals() {
        openCartWith(0, 2)
        click("+", 0)
        // With rows in the order they were added, plus raises the bread to 2 and minus takes the
        // croissant from 1 to 0, which drops its row. The total is 2 × 4.50 = 9.00.
        click("-", 1)
        waitFor("Pan de Masa Madre x2")
        assertTrue(withText("Croissant x1").isEmpty())
        waitFor("Total: $9.00")
    }

    @Test
    fun checkoutKeepsCartOnFailureAndClearsItOnSuccess() {
        openCartWith(0)
        click("Proceder al Pago")
        type("Nombre", "Ana")
        type("Correo electrónico", "ana@pan.es")
        type("Teléfono", "555")
        type("Dirección", "Calle Mayor 1")
        // A 500 makes the Retrofit call throw, which the view model turns into a failed order, so
        // the cart must stay as it was.
        respond("", 500)
        click("Confirmar Pedido")
        waitForToast("Error al enviar el pedido.")
        // Discards the failed request so the next takeRequest reads the successful one.
        server.takeRequest()
        result(true)
        click("Confirmar Pedido")
        waitForToast("¡Pedido enviado con éxito!")
        // Each item's price stays the product's text, while total is a number: one bread at 4.50
        // gives 4.5.
        assertEquals(
            """{"username":"ana","name":"Ana","email":"ana@pan.es","phone":"555","address":"Calle Mayor 1",""" +
                """"items":[{"name":"Pan de Masa Madre","price":"$4.50","quantity":1}],"total":4.5}""",
            server.takeRequest().body.readUtf8()
        )
        waitFor("Operación exitosa: Producto guardado en el historial.")
        click("Mi Pasillo")
        waitFor("Tu carrito está vacío.")
    }

    @Test
    fun historyListsOrdersOrSaysThereAreNone() {
        logIn()
        respond("""[{"j2store_order_id":"7","order_total":"4.50","created_on":"2026-12-12 10:00:00"}]""")
        click("Ver Historial de Compras")
        waitFor("Pedido #7 - Total: 4.50 - 2026-12-12 10:00:00")
        // Confirms that the username from login is sent as the query parameter.
        assertEquals("/orders?username=ana", server.takeRequest().path)
        click("Volver")
        respond("[]")
        // Entering the screen again starts a new composition, so the effect loads again and reads
        // the empty list.
        click("Ver Historial de Compras")
        waitFor("Aún no has realizado pedidos.")
    }

    @Test
    fun profileShowsUserAndLogsOut() {
        logIn()
        respond("""{"username":"ana","name":"Ana","email":"ana@pan.es"}""")
        click("Mi Panadería (Perfil)")
        waitFor("Nombre: Ana")
        waitFor("Correo: ana@pan.es")
        click("Cerrar Sesión")
        waitFor("Iniciar Sesión")
    }

    @Test
    fun logoutReturnsToLoginWithBackStackCleared() {
        logIn()
        click("Cerrar Sesión")
        waitFor("Iniciar Sesión")
        activity.onBackPressedDispatcher.onBackPressed()
        // Pressing back on the login screen finishes the activity, which shows that no other
        // screen was left beneath it.
        assertTrue(activity.isFinishing)
    }
}
