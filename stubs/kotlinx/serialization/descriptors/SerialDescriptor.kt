// Stand-in for kotlinx.serialization descriptors: a name and a kind.
package kotlinx.serialization.descriptors

open class SerialDescriptor(val serialName: String, val kind: Any)

object `StructureKind$MAP` {
    val `INSTANCE$3` get() = this
}
