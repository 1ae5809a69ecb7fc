/*
 * Gives the app one place to reach the database and the versions, and holds the SQLite schema with
 * its read and write helpers. S hands out the Storage kept by App.services and picks the active
 * Version by matching Versions.activeVersionId against the available versions, falling back to the
 * internal one. Storage creates every table with "if not exists" on both create and upgrade. Every
 * list and get method goes through one query helper that turns each cursor row into a value.
 */
package yuku.alkitab.base

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import yuku.alkitab.base.devotion.DevotionArticle
import yuku.alkitab.base.model.MVersion
import yuku.alkitab.base.model.VersionImpl
import yuku.alkitab.base.model.Versions
import yuku.alkitab.base.util.Sqlitil
import yuku.alkitab.model.Label
import yuku.alkitab.model.Marker
import yuku.alkitab.model.Version

object S {
    /**
     * The id of the bundled internal version; Versions.activeVersionId falls back to it when no id
     * is saved.
     */
    const val INTERNAL_VERSION_ID = "internal"

    fun getDb(): Storage = App.services.storage

    /**
     * The filename is null, so MVersion.version loads the internal version; the long name is empty
     * when the internal version can't be read.
     */
    fun getMVersionInternal() = MVersion(INTERNAL_VERSION_ID, VersionImpl.getInternalVersion()?.longName.orEmpty(), null)

    /**
     * A linear search over the internal version plus the active database versions; null when none
     * has that id, which is always the case for a null versionId.
     */
    fun getVersionFromVersionId(versionId: String?): MVersion? = Versions.getAvailableVersions().firstOrNull { it.versionId == versionId }

    /**
     * An id with no match, or a version whose file can't be opened, falls back to the internal
     * version; the !! throws when that can't be read either.
     */
    fun activeVersion(): Version = getVersionFromVersionId(Versions.activeVersionId())?.version ?: VersionImpl.getInternalVersion()!!
}

/** The app's database. Version 1 of the schema held the versions in the Edisi table. */
class Storage(context: Context) : SQLiteOpenHelper(context, "app.db", null, 2) {
    class PerVersionSettings(val fontSizeMultiplier: Float)

    override fun onCreate(db: SQLiteDatabase) = createTables(db)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        /**
         * Every table is made with "if not exists", so on an old database this only adds the
         * missing tables before IsiActivityLambda9 runs with 18.
         */
        createTables(db)
        IsiActivityLambda9(db, 18).run()
    }

    private fun createTables(db: SQLiteDatabase) = listOf(
        "Version (_id integer primary key, locale text, shortName text, longName text, description text, filename text, preset_name text, modifyTime integer, active integer, ordering integer)",
        "Marker (_id integer primary key, ari integer, kind text, caption text, createTime integer, modifyTime integer)",
        "Label (_id integer primary key, title text, backgroundColor integer)",
        "Marker_Label (marker_id integer, label_id integer)",
        "ProgressMark (preset_id integer primary key, caption text, ari integer, modifyTime integer)",
        "PerVersion (versionId text primary key, fontSizeMultiplier real)",
        "Devotion (name text, date text, body text, readyToUse integer, touchTime integer, primary key (name, date))",
    ).forEach { db.execSQL("create table if not exists $it") }

    /**
     * Binds every argument as its string form and builds one list entry per row, moving the cursor
     * before each one; use closes the cursor even when row throws, and an empty result gives an
     * empty list.
     */
    private fun <T> query(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args.map { "$it" }.toTypedArray()).use { c -> List(c.count) { c.moveToNext(); row(c) } }

    fun getPerVersionSettings(versionId: String) =
        PerVersionSettings(query("select fontSizeMultiplier from PerVersion where versionId = ?", versionId) { it.getFloat(0) }.firstOrNull() ?: 1f)

    fun listActiveVersions() = query("select filename, longName from Version where active = 1 order by ordering") {
        // The id is "file:" plus the filename, and the same filename is passed on so that MVersion
        // opens that file; rows follow the ordering column.
        MVersion("file:" + it.getString(0), it.getString(1), it.getString(0))
    }

    fun listMarkers(ariFrom: Int, ariTo: Int) =
        query("select _id, ari, kind, caption, createTime, modifyTime from Marker where ari >= ? and ari < ? order by _id", ariFrom, ariTo) {
            // Marker.Kind.valueOf throws on a stored kind with no matching enum entry.
            Marker(it.getLong(0), it.getInt(1), Marker.Kind.valueOf(it.getString(2)), it.getString(3), it.getInt(4), it.getInt(5))
        }

    fun listLabelsByMarker(marker: Marker) =
        query("select _id, title, backgroundColor from Label join Marker_Label on label_id = _id where marker_id = ? order by _id", marker._id) {
            Label(it.getLong(0), it.getString(1), it.getInt(2))
        }

    fun listProgressMarks(ariFrom: Int, ariTo: Int) =
        query("select preset_id, ari from ProgressMark where ari >= ? and ari < ?", ariFrom, ariTo) { it.getInt(0) to it.getInt(1) }

    /** The caption (null when it has none) and ari of a progress mark. */
    fun getProgressMark(presetId: Int) =
        query("select caption, ari from ProgressMark where preset_id = ?", presetId) { it.getString(0) to it.getInt(1) }.firstOrNull()

    fun storeArticleToDevotions(article: DevotionArticle) {
        val values = ContentValues()
        values.put("name", article.kind.name)
        values.put("date", article.date)
        values.put("body", article.body)
        values.put("readyToUse", if (article.readyToUse) 1 else 0)
        values.put("touchTime", Sqlitil.nowDateTime())
        // Name and date form the key, so storing a day that is already there replaces the old row;
        // touchTime records when the row was written.
        writableDatabase.insertWithOnConflict("Devotion", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
