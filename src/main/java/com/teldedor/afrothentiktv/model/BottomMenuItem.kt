/*
 * A menu entry: its label and the drawable resource id of its icon.
 */
package com.teldedor.afrothentiktv.model

data class BottomMenuItem(
    val text: String,
    val icon: Int
)
