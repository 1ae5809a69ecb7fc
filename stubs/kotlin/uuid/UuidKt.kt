// Stand-in that hides the stdlib's kotlin.uuid.UuidKt facade: Compose's string resources.
package kotlin.uuid

import androidx.compose.runtime.GapComposer

object UuidKt {
    fun stringResource(id: Int, formatArgs: Array<Any>, composer: GapComposer): String = composer.context.getString(id, *formatArgs)

    fun stringResource(composer: GapComposer, id: Int): String = composer.context.getString(id)
}
