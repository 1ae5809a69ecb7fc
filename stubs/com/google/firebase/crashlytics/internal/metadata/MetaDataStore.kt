// Stand-in for Crashlytics' metadata store: user data and keys of a session as files in a folder.
package com.google.firebase.crashlytics.internal.metadata

import java.io.File
import org.json.JSONObject

class KeysMap(val keys: MutableMap<String, String>)

class MetaDataStore(private val folder: File) {
    private fun file(sessionId: String, name: String) = File(folder, sessionId).apply { mkdirs() }.resolve(name)

    /**
     * Writes the bare id; Crashlytics stores user data as JSON.
     */
    fun writeUserData(sessionId: String, userId: String?) = file(sessionId, "user").writeText(userId.orEmpty())

    fun writeKeyData(sessionId: String, keys: Map<String, String>, isInternal: Boolean) =
        file(sessionId, if (isInternal) "internal-keys" else "keys").writeText(JSONObject(keys).toString())
}
