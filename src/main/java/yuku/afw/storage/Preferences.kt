/*
 * Wraps the default shared preferences of the static application context, so it works only after
 * that context has been set in onCreate. Each setter opens its own editor and commits
 * synchronously. getEditor instead hands out an editor and remembers it until commitIfNotHeld
 * commits it.
 */
package yuku.afw.storage

import android.content.SharedPreferences
import android.preference.PreferenceManager
import yuku.afw.App

/** Default shared preferences; a key is a Prefkey or a String, stored under its text. */
object Preferences {
    private var editor: SharedPreferences.Editor? = null

    @Suppress("DEPRECATION")
    fun read(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context)

    fun getEditor(preferences: SharedPreferences): SharedPreferences.Editor = preferences.edit().also { editor = it }

    /**
     * Does nothing when no editor is held. It forgets the editor even when commit fails, so one
     * held editor is committed at most once.
     */
    fun commitIfNotHeld() {
        editor?.commit()
        editor = null
    }

    private fun edit(change: SharedPreferences.Editor.() -> Unit) = read().edit().apply(change).commit()

    fun setInt(key: Any, value: Int) = edit { putInt("$key", value) }
    fun setString(key: Any, value: String?) = edit { putString("$key", value) }
    fun setBoolean(key: Any, value: Boolean) = edit { putBoolean("$key", value) }
    fun remove(key: Any) = edit { remove("$key") }
    fun getInt(key: Any, def: Int) = read().getInt("$key", def)
    fun getString(key: Any, def: String?): String? = read().getString("$key", def)
    fun getBoolean(key: Any, def: Boolean) = read().getBoolean("$key", def)
}
