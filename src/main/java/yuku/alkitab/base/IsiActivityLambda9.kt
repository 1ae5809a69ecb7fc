/*
 * Runs one of many unrelated small tasks, chosen by classId, each reading its state from target.
 * The tasks include saving IsiActivity's reading position on pause, running a blocking devotion
 * download loop, moving version data into the Version table, storing sync credentials and asking
 * views to lay out again. Each run does its whole case synchronously on the calling thread, and no
 * state is shared between cases. Only case 3 accepts a null target. Every classId outside 0 to 21,
 * negatives included, falls to the last branch and needs a Text target.
 */
package yuku.alkitab.base

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.compose.ui.node.NodeChain.Differ
import androidx.media3.session.MediaSessionService
import androidx.transition.TransitionValuesMaps

import coil.disk.DiskLruCache.Editor

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.zzb
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.internal.metadata.KeysMap
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore
import com.google.firebase.messaging.WithinAppServiceConnection.BindRequest

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingConfig

import okhttp3.Request.Builder

import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.base.ac.DevotionActivity
import yuku.alkitab.base.appwidget.DailyVerseAppWidgetConfigurationActivity
import yuku.alkitab.base.appwidget.DailyVerseAppWidgetConfigurationActivity.VersionAdapter
import yuku.alkitab.base.config.VersionConfig
import yuku.alkitab.base.connection.Connections
import yuku.alkitab.base.devotion.DevotionArticle
import yuku.alkitab.base.devotion.DevotionDownloader
import yuku.alkitab.base.events.AppEvents
import yuku.alkitab.base.events.AppEvents.DevotionDownloadedEvent
import yuku.alkitab.base.model.MVersionPreset
import yuku.alkitab.base.model.Versions
import yuku.alkitab.base.settings.DisplayFragment
import yuku.alkitab.base.storage.Prefkey
import yuku.alkitab.base.util.AppLog
import yuku.alkitab.base.util.ShareUrl.Callback
import yuku.alkitab.base.util.Sqlitil
import yuku.alkitab.base.widget.ActiveSplit1
import yuku.alkitab.base.widget.ConfigurationWrapper
import yuku.alkitab.base.widget.LeftDrawer.Text
import yuku.alkitab.base.widget.SplitViewManager
import yuku.alkitab.base.widget.VerseTextView
import yuku.alkitab.yes2.Yes2Reader

/**
 * Each classId casts target to a different type, so the creator must pair classId and target
 * correctly or the cast throws ClassCastException.
 */
class IsiActivityLambda9(
    val target: Any?,
    val classId: Int
) : Runnable {

    // Writes all queued entries, each followed by the separator, under the queue's key
    private fun saveQueue() {
        // The preferences, key, queue and separator are all read from target's url, method, body
        // and headers fields.
        val builder = target as Builder
        // The queue's own lock is held while joining, so other threads holding it cannot change
        // the queue mid-loop. Example: entries "a", "b" with separator "," are stored as "a,b,",
        // with a separator after the last entry too.
        synchronized(builder.body as ArrayDeque<*>) {
            val editor = (builder.url as SharedPreferences).edit()
            val key = builder.method as String
            val joined = StringBuilder()
            // Every entry must be a String. Otherwise the cast throws partway through the join,
            // before anything is stored.
            for (s in builder.body as ArrayDeque<*>) {
                joined.append(s as String)
                joined.append(builder.headers as String)
            }
            // commit() writes synchronously, so the write finishes before the lock is released.
            editor.putString(key, joined.toString()).commit()
        }
    }

    override fun run() {
        when (classId) {
            0 -> {
                // Remembers the current reading position and split state
                val activity = target as IsiActivity
                // Each Preferences setter commits separately, so one pause makes five or six
                // synchronous commits. If one call throws, the values stored before it stay
                // stored.
                Preferences.setInt(Prefkey.lastBookId, activity.getActiveSplit0().book.bookId)
                Preferences.setInt(Prefkey.lastChapter, activity.chapter_1)
                // The verse comes from the first split's scroll position, so it matches the row at
                // the top when the activity pauses.
                Preferences.setInt(Prefkey.lastVerse, activity.getVerse_1BasedOnScrolls())
                Preferences.setString(Prefkey.lastVersionId, activity.getActiveSplit0().versionId)
                val splitViewManager: SplitViewManager = activity.getSplitViewManager()
                val split1: ActiveSplit1? = splitViewManager.activeSplit1
                // With no second split, the stored split version is removed, but the stored
                // orientation is left as it was.
                if (split1 == null) {
                    Preferences.remove(Prefkey.lastSplitVersionId)
                    return
                }
                Preferences.setString(Prefkey.lastSplitVersionId, split1.versionId)
                // Both !! assertions throw if a second split exists but the host or its handle
                // button is null.
                val splitHandleButton = splitViewManager.host!!.getSplitHandleButton()
                Preferences.setString(Prefkey.lastSplitOrientation, splitHandleButton!!.orientation.name)
            }
            // The empty body only waits until any current holder of the lock releases it.
            1 -> synchronized((target as MediaSessionService).lock) {}
            2 -> (target as Differ).release()
            3 -> {
                // A null target is allowed and means there is nothing to cancel.
                val job = target as Job?
                job?.cancel(null)
            }
            4 -> {
                val maps = target as TransitionValuesMaps
                (maps.mItemIdValues as SQLiteEventStore)
                    .runCriticalSection(`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(maps, 28))
            }
            5 -> MaterialButton.`$r8$lambda$sTDU5mTMH_dVAgylGXPenYNnUDs`(target as MaterialButton)
            // Only schedules a new layout pass; nothing is measured here.
            6 -> (target as CarouselLayoutManager).requestLayout()
            7 -> {
                // The side sheet state is changed to 0 only when it reads 2; any other state is
                // left alone.
                val behavior = (target as zzb).zza as SideSheetBehavior<*>
                val state = behavior.state
                if (state == 2) {
                    behavior.state = 0
                }
            }
            8 -> (target as ClearTextEndIconDelegate).animateIcon(true)
            9 -> {
                val delegate = target as DropdownMenuEndIconDelegate
                // The end icon's checked state and the dirty flag both follow whether the popup is
                // showing right now.
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing
                delegate.setEndIconChecked(popupShowing)
                delegate.dropdownPopupDirty = popupShowing
            }
            // editText!! throws if the layout has no edit text.
            10 -> (target as TextInputLayout).editText!!.requestLayout()
            11 -> {
                val reader = target as Yes2Reader
                @Suppress("UNCHECKED_CAST")
                val markedReference = reader.footnotesSection_ as AtomicMarkableReference<String?>
                var changed = false
                var reference: String? = null
                // The value is read and the mark cleared under one lock, so a later update marks
                // it again and is written on a later run. The file write happens after the lock is
                // released.
                synchronized(markedReference) {
                    if (markedReference.isMarked) {
                        reference = markedReference.reference
                        markedReference.set(reference, false)
                        changed = true
                    }
                }
                // When the mark was clear, the value has not changed since the last write, so
                // nothing is written.
                if (changed) {
                    (reader.file_ as MetaDataStore).writeUserData(reader.versionInfo_ as String, reference)
                }
            }
            12 -> {
                val editor = target as Editor
                (editor.written as AtomicReference<*>).set(null)
                val map: Map<String, String>? = synchronized(editor) {
                    @Suppress("UNCHECKED_CAST")
                    val entry = editor.entry as AtomicMarkableReference<KeysMap>
                    // When the mark is clear, map stays null and the write below is skipped.
                    if (entry.isMarked) {
                        val keysMap: KeysMap = entry.reference
                        // Locks are taken editor first, then keysMap. The keys are copied into a
                        // read-only map, so the write below sees a fixed snapshot while other
                        // threads keep changing the live map.
                        val snapshot = synchronized(keysMap) {
                            Collections.unmodifiableMap(HashMap(keysMap.keys))
                        }
                        // The mark is cleared while editor's lock is still held, so a later set
                        // with the mark on makes a later run write again.
                        entry.set(entry.reference, false)
                        snapshot
                    } else {
                        null
                    }
                }
                if (map != null) {
                    // The file write runs outside both locks and passes editor.closed along with
                    // the snapshot.
                    val reader = editor.`this$0` as Yes2Reader
                    (reader.file_ as MetaDataStore).writeKeyData(reader.versionInfo_ as String, map, editor.closed)
                }
            }
            13 -> saveQueue()
            14 -> {
                // The action is joined into the message as text, so an intent without an action is
                // logged with null in its place.
                val request = target as BindRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " finishing."
                )
                // trySetResult does not throw if the task was already completed.
                request.taskCompletionSource.trySetResult(null)
            }
            15 -> {
                // A null adapter means nothing is refreshed. Otherwise the adapter gets a fresh
                // list of available versions and redraws all its rows.
                val adapter: VersionAdapter? = (target as DailyVerseAppWidgetConfigurationActivity).adapter
                if (adapter != null) {
                    adapter.versions = Versions.getAvailableVersions()
                    adapter.notifyDataSetChanged()
                }
            }
            16 -> {
                // Downloads queued devotion articles until the thread is interrupted
                val downloader = target as DevotionDownloader
                try {
                    while (true) {
                        var article: DevotionArticle
                        do {
                            // take() blocks until an article is queued. Articles already marked
                            // readyToUse are skipped. An interrupt throws InterruptedException,
                            // which ends the outer loop.
                            article = downloader.queue.take() as DevotionArticle
                        } while (article.readyToUse)
                        val kind: DevotionActivity.DevotionKind = article.kind
                        // kind.name and the date are added as they are; only the app identifier
                        // part is encoded, by getAppIdentifierParamsEncoded.
                        val url = "https://api.reader-app.example/devotion/get?name=" + kind.name + "&date=" + article.date +
                            "&" + App.getAppIdentifierParamsEncoded()
                        AppLog.d(
                            "DevotionDownloader",
                            "Downloader starts downloading name=" + kind.name + " date=" + article.date,
                            null
                        )
                        // An InterruptedException thrown by the download itself lands in the inner
                        // handler and is logged as a failed article, not in the outer one.
                        try {
                            val body = Connections.downloadString(url)
                            article.fillIn(body)
                            S.getDb().storeArticleToDevotions(article)
                            // The article is stored even when the body starts with "NG"; only the
                            // downloaded event is skipped then.
                            if (!body.startsWith("NG")) {
                                // tryEmit never suspends this thread, and its false result when
                                // the event cannot be delivered is ignored.
                                AppEvents.devotionDownloaded.tryEmit(DevotionDownloadedEvent(kind.name, article.date))
                            }
                        } catch (e: Exception) {
                            // A failed article is logged and dropped, not requeued, and the loop
                            // moves on to the next one.
                            AppLog.d("DevotionDownloader", "Downloader failed to process article", e)
                        }
                    }
                } catch (e: InterruptedException) {
                    AppLog.d("DevotionDownloader", "Downloader interrupted", null)
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // for code further up this thread.
                    Thread.currentThread().interrupt()
                }
            }
            17 -> {
                val fragment = target as DisplayFragment
                // The counter is bumped even when the fragment has no activity and nothing is
                // recreated.
                ConfigurationWrapper.serialCounter.incrementAndGet()
                fragment.activity?.recreate()
            }
            18 -> {
                // Moves preset versions and the old Edisi table into the Version table
                val database = target as SQLiteDatabase
                // One ContentValues is reused for every row, so it is cleared before each row to
                // keep the previous row's keys out.
                val values = ContentValues()
                // This one-element array serves as a mutable counter. The first inserted row gets
                // ordering 101, the next 102, and Edisi rows continue after the presets.
                val ordering = intArrayOf(100)
                val presets = VersionConfig.get().presets
                for (o in presets) {
                    val preset = o as MVersionPreset
                    // Presets without a readable file are skipped and use no ordering number.
                    val readableVersionFile: File? = Sqlitil.getReadableVersionFile(preset.preset_name + ".yes")
                    if (readableVersionFile != null) {
                        values.clear()
                        values.put("locale", preset.locale)
                        values.put("shortName", preset.shortName)
                        values.put("longName", preset.longName)
                        values.put("description", preset.description)
                        values.put("filename", readableVersionFile.absolutePath)
                        values.put("preset_name", preset.preset_name)
                        // Milliseconds are converted to whole seconds, e.g. 90,500 ms becomes 90.
                        values.put("modifyTime", (readableVersionFile.lastModified() / 1000L).toInt())
                        // The old per-preset flag defaults to true, so a preset that was never
                        // toggled is inserted with active 1.
                        values.put(
                            "active",
                            if (Preferences.getBoolean("edisi/preset/" + preset.preset_name + ".yes/aktif", true)) 1 else 0
                        )
                        values.put("ordering", ++ordering[0])
                        // The result of insert is not checked, and the ordering number has already
                        // been taken, so a failed row still uses up its number.
                        database.insert("Version", null, values)
                    }
                }
                // The loop runs over a HashSet copy of the keys, so removing entries does not
                // change the set being iterated.
                for (key in HashSet(Preferences.read().all.keys)) {
                    // Only keys that both start and end with these parts are removed.
                    if (key.startsWith("edisi/preset/") && key.endsWith(".yes/aktif")) {
                        Preferences.remove(key)
                    }
                }
                // Edisi rows are copied in "urutan" order with a null locale and no preset_name or
                // modifyTime.
                val cursor: Cursor = database.query(
                    "Edisi",
                    arrayOf("shortName", "judul", "keterangan", "namafile", "aktif"), null, null, null,
                    null, "urutan asc"
                )
                while (cursor.moveToNext()) {
                    values.clear()
                    values.put("locale", null as String?)
                    values.put("shortName", cursor.getString(0))
                    values.put("longName", cursor.getString(1))
                    values.put("description", cursor.getString(2))
                    values.put("filename", cursor.getString(3))
                    values.put("active", cursor.getInt(4))
                    values.put("ordering", ++ordering[0])
                    database.insert("Version", null, values)
                }
                cursor.close()
                // The drop runs only after every Edisi row has been read and the cursor closed.
                database.execSQL("drop table Edisi")
            }
            19 -> {
                val config = target as SharingConfig
                val upstream = config.upstream as String
                // The account name is written through the held-editor path: getEditor remembers
                // the editor, and commitIfNotHeld commits it at once.
                val key = yuku.afw.App.context.resources.getString(R.string.pref_syncAccountName_key)
                Preferences.getEditor(Preferences.read()).putString(key, upstream)
                Preferences.commitIfNotHeld()
                // The token and its time are stored with their own commits, so the three values
                // are written in three separate commits.
                Preferences.setString(Prefkey.sync_simpleToken, config.context as String)
                // The time the token was obtained is stored alongside it.
                Preferences.setInt(Prefkey.sync_token_obtained_time, Sqlitil.nowDateTime())
            }
            // An empty body is reported through the callback's error path as an IOException.
            20 -> (target as Callback).onError(IOException("empty response body"))
            21 -> {
                (target as VerseTextView).requestLayout()
            }
            else -> (target as Text).displayCurrentReading()
        }
    }
}
