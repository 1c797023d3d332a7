/*
 * Holds one inset value per screen edge; MainActivity reads only bottom.
 */
package com.valraro.verstappen.ui

data class DisplayInsets(
    val top: Int,
    val left: Int,
    val right: Int,
    val bottom: Int
)
