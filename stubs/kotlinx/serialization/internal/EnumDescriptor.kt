// Stand-in for kotlinx.serialization's generated descriptors: the names of their elements.
package kotlinx.serialization.internal

import kotlinx.serialization.descriptors.SerialDescriptor

open class PluginGeneratedSerialDescriptor(serialName: String, val names: List<String>, kind: Any) : SerialDescriptor(serialName, kind)

/**
 * The kind is a string; kotlinx uses SerialKind.ENUM.
 */
class EnumDescriptor(serialName: String, names: List<String>) : PluginGeneratedSerialDescriptor(serialName, names, "ENUM")
