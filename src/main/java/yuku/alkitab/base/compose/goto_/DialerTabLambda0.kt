package yuku.alkitab.base.compose.goto_

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import yuku.alkitab.base.verses.AttributeListener
import yuku.alkitab.base.verses.AttributeState
import yuku.alkitab.model.Book
import yuku.alkitab.model.Version

/**
 * One Function0 whose body is picked by classId; target and number carry a different meaning in each
 * branch.
 */
class DialerTabLambda0(
    val target: Any?,
    val number: Int,
    val classId: Int,
) : Function0<Any?> {

    /**
     * Takes the number first and only reorders it into the primary constructor.
     */
    constructor(number: Int, target: Any?, classId: Int) : this(target, number, classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Index of the book with the given id, falling back to the first book
                val books = target as Array<Book>
                // -1 marks "not found", so a miss stays distinct from a match at position 0.
                var index = -1
                for (pos in books.indices) {
                    if (books[pos].bookId == number) {
                        index = pos
                        break
                    }
                }
                // Books with ids [40, 41, 42] and number 41 give 1; an id of 99 falls back to 0.
                mutableStateOf(if (index >= 0) index else 0)
            }
            1 -> {
                val function = target as Function0<Int>
                DefaultPagerState(number, 0.0f, function)
            }
            2 -> (target as SelectableInfo).textLayoutResult.multiParagraph.getLineForOffset(number)
            3 -> {
                val descriptor: PluginGeneratedSerialDescriptor = target as EnumDescriptor
                // number sets the array size and how many names are read, so descriptor.names
                // needs at least number entries.
                val descriptors = arrayOfNulls<SerialDescriptor>(number)
                for (pos in 0 until number) {
                    descriptors[pos] = buildSerialDescriptor(
                        "yuku.alkitab.songs.newdoc.VerseKind." + descriptor.names[pos],
                        StructureKind.MAP)
                }
                descriptors
            }
            4 -> {
                (target as MutableState<Any?>).value = number
                Unit
            }
            else -> {
                val state = target as AttributeState
                val version: Version? = state.version
                // Without a version the click is dropped and the listener is not called.
                if (version != null) {
                    val attributeListener: AttributeListener = state.attributeListener
                    val versionId: String? = state.versionId
                    // A null versionId is swapped for "" so the listener never receives null.
                    attributeListener.onProgressMarkAttributeClick(number, versionId ?: "", version)
                }
                Unit
            }
        }
    }
}
