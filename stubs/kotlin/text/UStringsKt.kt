// Stand-in that hides the stdlib's kotlin.text.UStringsKt facade: builds serial descriptors.
package kotlin.text

import kotlinx.serialization.descriptors.SerialDescriptor

object UStringsKt {
    fun `buildSerialDescriptor$default`(serialName: String, kind: Any, typeParameters: Array<SerialDescriptor>) = SerialDescriptor(serialName, kind)
}
