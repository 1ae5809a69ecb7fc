// Stand-in for Compose's string resources.
package androidx.compose.ui.res

import androidx.compose.runtime.GapComposer

/**
 * Format arguments come as an array here, not as the vararg that Compose's stringResource takes.
 */
fun stringResource(id: Int, formatArgs: Array<Any>, composer: GapComposer): String = composer.context.getString(id, *formatArgs)

fun stringResource(id: Int, composer: GapComposer): String = composer.context.getString(id)
