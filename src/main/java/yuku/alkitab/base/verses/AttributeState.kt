package yuku.alkitab.base.verses

import yuku.alkitab.model.Version
import yuku.alkitab.util.Ari

class AttributeState(val version: Version?, val attributeListener: Ari, val versionId: String?)
