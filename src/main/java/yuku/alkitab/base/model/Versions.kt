/*
 * Reads which version is active from preferences and lists the versions on offer from the
 * database.
 */
package yuku.alkitab.base.model

import yuku.afw.storage.Preferences
import yuku.alkitab.base.S
import yuku.alkitab.base.storage.Prefkey

/** The versions to choose from: the internal one and the active ones in the database. */
object Versions {
    /**
     * With no saved id, the internal version is active.
     */
    fun activeVersionId() = Preferences.getString(Prefkey.lastVersionId, null) ?: S.INTERNAL_VERSION_ID

    fun getAvailableVersions(): List<MVersion> = listOf(S.getMVersionInternal()) + S.getDb().listActiveVersions()
}
