/*
 * Gives a vertical linear layout manager a scroll offset built from row heights it has actually
 * measured. Each completed layout records every attached child's height by adapter position, and
 * the offset adds up the heights above the first attached child plus the part of that child hidden
 * above the top.
 */
package com.valraro.verstappen.ui.travel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerAccurateOffset(context: Context?, @RecyclerView.Orientation orientation: Int,
                                        reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Last measured height per adapter position. Positions never laid out count as 0 in the sum.
     */
    private val childHeights = mutableMapOf<Int, Int>()

    /**
     * The State is created only to fit the signature; the override below never reads it.
     */
    val accurateScrollOffset: Int
        get() = computeVerticalScrollOffset(RecyclerView.State())

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            childHeights[getPosition(child)] = child.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        val firstChild = getChildAt(0) ?: return 0
        val firstChildAdapterPos = getPosition(firstChild)
        // The child's y includes the top padding, so an unscrolled list gives -paddingTop here,
        // which getAccurateScrollY adds back to reach 0.
        val scrolledY = -firstChild.y.toInt()
        var heightSum = 0
        // Example: first child at position 3, stored heights 100, 120 and 80, y of -30 gives 300 +
        // 30 = 330.
        for (i in 0 until firstChildAdapterPos) {
            heightSum += childHeights[i] ?: 0
        }
        return heightSum + scrolledY
    }
}
