/*
 * A view group placing children in wrapping rows; one routine serves both measuring and layout,
 * with layout rerunning it with placement switched on.
 */
package yuku.devoxx.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** Lays its children out left to right, in rows that wrap at its width. */
class FlowLayout(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit, Int.MAX_VALUE becomes the row width and no row wraps.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        // Children may be at most the row width and any height they need.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val (right, bottom) = place(width, false)
        setMeasuredDimension(resolveSize(right, widthMeasureSpec), resolveSize(bottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        place(r - l, true)
    }

    private fun place(width: Int, layout: Boolean): Pair<Int, Int> {
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var right = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // A row's first child never wraps, so a child wider than the row sits alone on its
            // row. With width 100 and children 40 wide, x runs 0, 44, 88, and the third child
            // starts the second row.
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            if (layout) child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + GAP
            right = maxOf(right, x)
            rowHeight = maxOf(rowHeight, child.measuredHeight + GAP)
        }
        // Both totals include the gap after the last child in a row.
        return right + paddingRight to y + rowHeight + paddingBottom
    }

    private companion object {
        const val GAP = 4
    }
}
