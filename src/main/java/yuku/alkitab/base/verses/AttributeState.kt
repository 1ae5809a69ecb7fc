/*
 * Bundles a version, its id and the listener that receives progress-mark clicks; version and id
 * may be null.
 */
package yuku.alkitab.base.verses

import yuku.alkitab.model.Version

/** Listener of a verse's attributes. */
abstract class AttributeListener {
    abstract fun onProgressMarkAttributeClick(presetId: Int, versionId: String, version: Version)
}

class AttributeState(val version: Version?, val attributeListener: AttributeListener, val versionId: String?)
