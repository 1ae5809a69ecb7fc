// Stand-in for kotlinx.serialization descriptors: a name and a kind.
package kotlinx.serialization.descriptors

open class SerialDescriptor(val serialName: String, val kind: Any)

sealed class StructureKind {
    object MAP : StructureKind()
}

/**
 * Drops type parameters and elements.
 */
fun buildSerialDescriptor(serialName: String, kind: Any, vararg typeParameters: SerialDescriptor) = SerialDescriptor(serialName, kind)
