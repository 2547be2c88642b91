package com.example.emiliosbakeryapp_v2

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.emiliosbakeryapp_v2.ui.theme.EmiliosBakeryAppTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI tree lives under the app theme, so MyApp and its screens read MaterialTheme
        // values from it.
        setContent {
            EmiliosBakeryAppTheme {
                MyApp()
            }
        }
    }
}
