/*
 * Builds the app's Material 3 theme. The composable first picks a color scheme: wallpaper-based
 * dynamic colors when allowed, otherwise the fixed bakery scheme built from the palette. After
 * each successful composition it paints the status bar with that scheme's primary color. It then
 * wraps the content in MaterialTheme with the chosen scheme and the shared Typography styles.
 */
package com.example.emiliosbakeryapp_v2.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// Material 3 Color Scheme for Dark Mode
private val DarkColorScheme = darkColorScheme(
    primary = BakeryPrimaryDark,
    onPrimary = BakeryBackgroundDark,
    secondary = BakerySecondaryDark,
    onSecondary = BakeryPrimaryDark,
    tertiary = BakerySecondaryDark,
    onTertiary = BakeryPrimaryDark,
    background = BakeryBackgroundDark,
    onBackground = BakeryPrimaryDark,
    surface = BakeryBackgroundDark,
    onSurface = BakeryPrimaryDark
)

// Material 3 Color Scheme for Light Mode
private val LightColorScheme = lightColorScheme(
    primary = BakeryPrimaryLight,
    onPrimary = Color.White,
    secondary = BakerySecondaryLight,
    onSecondary = BakeryPrimaryLight,
    tertiary = BakerySecondaryLight,
    onTertiary = BakeryPrimaryLight,
    background = BakeryBackgroundLight,
    onBackground = BakeryPrimaryLight,
    surface = BakeryBackgroundLight,
    onSurface = BakeryPrimaryLight
)

@Composable
fun EmiliosBakeryAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // The SDK check guards the dynamic scheme calls; when it fails, the fixed dark or light
        // scheme below is used even if dynamicColor is true.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Skipped when the view is in edit mode, so previews never touch a window.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful recomposition, so the status bar follows scheme
        // changes such as a switch between light and dark.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // In the fixed dark scheme the primary color is the light cream, so the bar is flagged
            // as light to get dark icons; in the light scheme the dark brown bar gets light icons.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
