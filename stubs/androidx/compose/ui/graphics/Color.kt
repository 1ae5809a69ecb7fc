// Stand-in for Compose's Color: colours are Android ARGB ints; a Color object wraps one.
package androidx.compose.ui.graphics

class Color(val value: Int) {
    companion object {
        /**
         * An Int here; Compose's Transparent is a Color.
         */
        const val Transparent = 0

        fun copy(alpha: Float, color: Int) = (alpha * 255).toInt() shl 24 or (color and 0xFFFFFF)
    }
}
