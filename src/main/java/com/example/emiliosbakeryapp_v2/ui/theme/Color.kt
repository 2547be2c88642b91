/*
 * Defines the bakery palette as ARGB colors in a light and a dark set, used by the fixed color
 * schemes in Theme; both sets share the same red accent.
 */
package com.example.emiliosbakeryapp_v2.ui.theme

import androidx.compose.ui.graphics.Color

val BakeryBackgroundLight = Color(0xFFFBF5EB)
val BakeryPrimaryLight = Color(0xFF5A3920)
val BakerySecondaryLight = Color(0xFF966C54)
val BakeryAccentLight = Color(0xFFE53935)

val BakeryBackgroundDark = Color(0xFF2C1C13)
val BakeryPrimaryDark = Color(0xFFFBF5EB)
val BakerySecondaryDark = Color(0xFFE9C5AD)
val BakeryAccentDark = Color(0xFFE53935)
