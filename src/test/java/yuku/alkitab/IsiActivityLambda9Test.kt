/*
 * Exercises IsiActivityLambda9 and the screens around it under Robolectric, with a local ApiServer
 * serving files from a server folder. Helpers run one IsiActivityLambda9 id synchronously on a
 * given target and read query results as lists of column strings. The tests cover the widget's
 * version list, devotion download and storage, a display change followed by marker rows, the
 * upgrade of the old schema, share links, and the ids of IsiActivityLambda9 against the library
 * objects they act on.
 */
package yuku.alkitab

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.compose.ui.node.NodeChain
import androidx.media3.session.MediaSessionService
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionValuesMaps
import coil.disk.DiskLruCache
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.zzb
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.*
import com.google.firebase.crashlytics.internal.metadata.KeysMap
import com.google.firebase.crashlytics.internal.metadata.MetaDataStore
import com.google.firebase.messaging.WithinAppServiceConnection
import java.io.File
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.SharingConfig
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.ApiServer
import yuku.afw.storage.Preferences
import yuku.alkitab.base.IsiActivity
import yuku.alkitab.base.IsiActivityLambda9
import yuku.alkitab.base.S
import yuku.alkitab.base.ac.DevotionActivity.DevotionKind
import yuku.alkitab.base.ac.SettingsActivity
import yuku.alkitab.base.appwidget.DailyVerseAppWidgetConfigurationActivity
import yuku.alkitab.base.devotion.DevotionArticle
import yuku.alkitab.base.devotion.DevotionDownloader
import yuku.alkitab.base.events.AppEvents
import yuku.alkitab.base.storage.Prefkey
import yuku.alkitab.base.util.ShareUrl
import yuku.alkitab.base.widget.ConfigurationWrapper
import yuku.alkitab.yes2.Yes2Reader

@RunWith(RobolectricTestRunner::class)
class IsiActivityLambda9Test {
    private val app get() = RuntimeEnvironment.getApplication()
    private val folder get() = File(app.filesDir, "server")

    /**
     * Runs on the test thread, so effects can be asserted right after the call.
     */
    private fun run(target: Any?, classId: Int) = IsiActivityLambda9(target, classId).run()

    private fun server() = ApiServer(folder, File("src/test/resources/api-server.p12"), "changeit")

    /**
     * Each row becomes a list of its columns as strings, with SQL null kept as null.
     */
    private fun rows(sql: String) = S.getDb().readableDatabase.rawQuery(sql, null).use { c -> List(c.count) { c.moveToNext(); (0 until c.columnCount).map { c.getString(it) } } }

    @Test
    fun widgetConfigurationListsTheAvailableVersions() {
        // The inactive row is left out, and the first entry listed is not one this insert added.
        S.getDb().writableDatabase.execSQL("insert into Version (longName, filename, active, ordering) values ('Active', '/a', 1, 1), ('Inactive', '/b', 0, 2)")
        val activity = Robolectric.buildActivity(DailyVerseAppWidgetConfigurationActivity::class.java).setup().get()
        assertEquals(listOf("Sampel Bahasa Indonesia", "Active"), activity.window.decorView.texts().take(2))
    }

    @Test
    fun devotionsAreDownloadedAndStored() {
        File(folder, "devotion/morning").mkdirs()
        File(folder, "devotion/morning/20260101").writeText("Morning text")
        val events = Collections.synchronizedList(ArrayList<String>())
        // Unconfined collects on the emitting thread, so each event is recorded as it is emitted,
        // as name followed by date.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { AppEvents.devotionDownloaded.collect { events.add(it.name + it.date) } }
        server().use {
            val downloader = DevotionDownloader()
            // The same morning date is asked for twice, once written 2026-1-1, plus an evening
            // date the server has no file for.
            for ((kind, date) in listOf(DevotionKind.morning to "2026-1-1", DevotionKind.morning to "20260101", DevotionKind.evening to "20260101")) {
                downloader.add(DevotionArticle(kind, date))
            }
            // Polls for at most about ten seconds for the two rows the downloader writes in the
            // background.
            for (i in 0..100) if (rows("select * from Devotion").size < 2) Thread.sleep(100)
        }
        collector.cancel()
        // Evening is stored without a body and not ready; morning holds the served text and is
        // ready, and the 2026-1-1 request adds no row of its own.
        assertEquals(listOf(listOf("evening", "20260101", null, "0"), listOf("morning", "20260101", "Morning text", "1")),
            rows("select name, date, body, readyToUse from Devotion order by name"))
        // A single event comes through, for the morning article.
        assertEquals(listOf("morning20260101"), events)
    }

    @Test
    fun aDisplayChangeRecreatesAndMarkerRowsTakeTheNewBackground() {
        val serial = ConfigurationWrapper.serialCounter.get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Choosing Black moves the display serial by exactly one.
        settings.window.decorView.withText("Black").performClick()
        assertEquals(serial + 1, ConfigurationWrapper.serialCounter.get())
        // Both notes sit at ari 257, book 0 chapter 1 verse 1, which the screen offers as note
        // (2).
        S.getDb().writableDatabase.execSQL("insert into Marker values (1, 257, 'note', 'a', 0, 0), (2, 257, 'note', 'b', 0, 0)")
        val isi = Robolectric.buildActivity(IsiActivity::class.java).setup().get()
        isi.window.decorView.withText("note (2)").performClick()
        val row = (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as ViewGroup).getChildAt(0)
        // The marker row takes the black background chosen in settings.
        assertEquals(Color.BLACK, (row.background as ColorDrawable).color)
    }

    @Test
    fun theOldSchemaUpgradesItsVersions() {
        // Builds a version 1 database holding the old Edisi table with two rows, B ordered after
        // A.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("app.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("create table Edisi (shortName text, judul text, keterangan text, namafile text, aktif integer, urutan integer)")
            it.execSQL("insert into Edisi values ('B', 'Second', 'b', '/b.yes', 0, 2), ('A', 'First', 'a', '/a.yes', 1, 1)")
            it.version = 1
        }
        // A version file of that name in the version folder, with its preference saying it is off.
        File(app.filesDir, "bible/yes").mkdirs()
        File(app.filesDir, "bible/yes/contoh.yes").writeText("")
        Preferences.setBoolean("edisi/preset/contoh.yes/aktif", false)
        // The preset comes first as CTH, then A and B in their old order, renumbered from 101; A
        // and B keep their flags, and the preset's comes from its preference.
        assertEquals(listOf(listOf("CTH", "0", "101"), listOf("A", "1", "102"), listOf("B", "0", "103")), rows("select shortName, active, ordering from Version order by ordering"))
        // The old table is dropped and the preset preference is removed.
        assertTrue(rows("select name from sqlite_master where name = 'Edisi'").isEmpty())
        assertFalse(Preferences.read().contains("edisi/preset/contoh.yes/aktif"))
    }

    @Test
    fun shareAsksForALinkAndAnEmptyAnswerIsAnError() {
        folder.mkdirs()
        // The server maps the link for ari 258 to a short link and has no entry for 259.
        File(folder, "shorturl.txt").writeText("https://reader-app.example/read?ari=258 https://s.example/1\n")
        val answers = ArrayList<String>()
        val callback = object : ShareUrl.Callback {
            override fun onSuccess(shareUrl: String) { answers.add(shareUrl) }
            override fun onError(e: Exception) { answers.add("" + e.message) }
        }
        // join waits for each background thread; idle then runs the callbacks they posted to the
        // UI thread.
        server().use { listOf(258, 259).forEach { ShareUrl.make(Activity(), it, callback).join() } }
        idle()
        // 258, book 0 chapter 1 verse 2, gets its short link; 259 gets an empty answer and ends as
        // an error.
        assertEquals(listOf("https://s.example/1", "empty response body"), answers)
    }

    @Test
    fun libraryBranchesDoTheirWork() {
        val service = object : MediaSessionService() { override fun onBind(intent: Intent?) = null }
        // While the test holds the service's lock, the thread running id 1 stays BLOCKED, so id 1
        // takes that lock; once the lock is released it finishes within a second.
        val waiting = synchronized(service.lock) { thread { run(service, 1) }.also { Thread.sleep(200); assertEquals(Thread.State.BLOCKED, it.state) } }
        waiting.join(1000)
        assertFalse(waiting.isAlive)
        // Id 2 clears the differ's before field.
        val differ = NodeChain.Differ("a", "b").also { run(it, 2) }
        assertNull(differ.before)
        // Id 3 cancels a Job and accepts a null target without throwing.
        assertTrue(Job().also { run(it, 3) }.isCancelled)
        run(null, 3)
        // The item id map is filled with an event store over an in-memory database; id 4 must
        // empty the view values.
        val maps = TransitionValuesMaps().apply { mViewValues["v"] = 1; mItemIdValues = SQLiteEventStore(SQLiteDatabase.create(null)) }
        run(maps, 4)
        assertTrue(maps.mViewValues.isEmpty())
        // Id 5 checks the button.
        assertTrue(MaterialButton(app).also { run(it, 5) }.isChecked)
        val list = RecyclerView(app).apply { layoutManager = CarouselLayoutManager(); measure(0, 0); layout(0, 0, 1, 1) }
        // After a full measure and layout, id 6 makes the list request layout again.
        run(list.layoutManager, 6)
        assertTrue(list.isLayoutRequested)
        // Id 7 takes the behavior from state 2 to state 0.
        val behavior = SideSheetBehavior<View>().apply { state = 2 }.also { run(zzb(it), 7) }
        assertEquals(0, behavior.state)
        // Id 8 brings the icon's alpha from 0 to 1.
        val icon = View(app).apply { alpha = 0f }.also { run(ClearTextEndIconDelegate(it), 8) }
        assertEquals(1f, icon.alpha)
        // Id 9 clears both the checked end icon and the dirty popup flag.
        val dropdown = DropdownMenuEndIconDelegate(AutoCompleteTextView(app)).apply { setEndIconChecked(true); dropdownPopupDirty = true }
        run(dropdown, 9)
        assertFalse(dropdown.endIconChecked || dropdown.dropdownPopupDirty)
        val input = TextInputLayout(app).apply { editText = EditText(app).apply { measure(0, 0); layout(0, 0, 1, 1) } }
        // Id 10 makes the laid-out edit text request layout again.
        run(input, 10)
        assertTrue(input.editText!!.isLayoutRequested)

        // The marked reference holds reader with its mark set; id 11 writes that value to the
        // session's user file.
        val reader = Yes2Reader(MetaDataStore(folder), "session", AtomicMarkableReference<String?>("reader", true))
        run(reader, 11)
        assertEquals("reader", File(folder, "session/user").readText())
        File(folder, "session/user").delete()
        // After the file is deleted, running id 11 again writes nothing.
        run(reader, 11)
        assertFalse(File(folder, "session/user").exists())
        // Id 12 writes the map as JSON to the session's keys file and leaves the first reference
        // null.
        val editor = DiskLruCache.Editor(AtomicReference("x"), AtomicMarkableReference(KeysMap(mutableMapOf("k" to "v")), true), reader, false)
        run(editor, 12)
        assertEquals("{\"k\":\"v\"}" to null, File(folder, "session/keys").readText() to (editor.written as AtomicReference<*>).get())

        // A builder with a queue of a and b as body and a comma as headers; id 13 stores the queue
        // under the key queue as a,b, with a comma after each item.
        val queue = Request.Builder().apply { body = ArrayDeque(listOf("a", "b")); url = Preferences.read(); method = "queue"; headers = "," }
        run(queue, 13)
        assertEquals("a,b,", Preferences.getString("queue", null))
        val bind = WithinAppServiceConnection.BindRequest(Intent("x"), TaskCompletionSource()).also { run(it, 14) }
        // Id 14 completes the bind request's task.
        assertTrue(bind.taskCompletionSource.isComplete)
        // Id 19 stores the account name and the token, plus a nonzero time at which the token was
        // obtained.
        run(SharingConfig("reader@example.com", "token"), 19)
        assertEquals(listOf("reader@example.com", "token"), listOf("syncAccountName", Prefkey.sync_simpleToken).map { Preferences.getString(it, null) })
        assertTrue(Preferences.getInt(Prefkey.sync_token_obtained_time, 0) > 0)
    }
}
