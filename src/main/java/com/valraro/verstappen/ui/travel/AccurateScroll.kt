/*
 * Reads the list's scroll distance from its accurate-offset layout manager, adding top padding;
 * other layout managers throw.
 */
package com.valraro.verstappen.ui.travel

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getAccurateScrollY(): Int {
    return (layoutManager as? LinearLayoutManagerAccurateOffset)?.let { layoutManager ->
        layoutManager.accurateScrollOffset + paddingTop
    } ?: throw IllegalStateException("Not using accurate layout manager")
}
