/*
 * Helpers shared by the Robolectric tests for walking view trees depth first, reading shown text,
 * finding views by text and draining the main looper.
 */
package yuku.alkitab

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** A view and all views under it. */
fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

/**
 * isShown also requires every ancestor to be visible, so text inside hidden branches is left out.
 */
fun View.texts() = all().filter { it.isShown }.filterIsInstance<TextView>().map { "${it.text}" }

fun View.withText(text: String) = all().first { it is TextView && "${it.text}" == text }

fun idle() = shadowOf(Looper.getMainLooper()).idle()
