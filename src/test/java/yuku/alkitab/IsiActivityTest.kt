/*
 * Robolectric tests that start the reading screen with preferences and database rows already in
 * place, then check what it shows, the dialogs its verse buttons open, and what it writes back to
 * preferences when paused. Each test seeds Preferences or tables before start(), because the
 * seeded values must be there when the activity is set up. The shared helpers in TestViews collect
 * the visible text and find views by their text. The main looper is drained so that posted work
 * has run before anything is asserted.
 */
package yuku.alkitab

import android.view.ViewGroup
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import yuku.afw.storage.Preferences
import yuku.alkitab.base.IsiActivity
import yuku.alkitab.base.S
import yuku.alkitab.base.storage.Prefkey
import yuku.alkitab.base.util.Sqlitil

@RunWith(RobolectricTestRunner::class)
class IsiActivityTest {
    /**
     * setup() takes the activity through create, start and resume. idle() then runs whatever was
     * posted to the main looper during that, so the screen is complete when the test reads it.
     */
    private fun start() = Robolectric.buildActivity(IsiActivity::class.java).setup().also { idle() }

    /**
     * Clicks the first view in the tree whose text equals the given string. Kotlin's first()
     * throws if no such view exists, so a missing label fails the test.
     */
    private fun IsiActivity.click(text: String) = window.decorView.withText(text).performClick()

    /**
     * A getter, so it is read again at each use and always refers to the newest AlertDialog, the
     * one the last click opened.
     */
    private val dialog get() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    @Test
    fun showsTheSavedChapterAndStoresThePositionOnPause() {
        Preferences.setInt(Prefkey.lastBookId, 1)
        Preferences.setInt(Prefkey.lastChapter, 2)
        // The split version points at a file that does not exist. The pause below is expected to
        // clear the stored split id to null while keeping the orientation.
        Preferences.setString(Prefkey.lastSplitVersionId, "file:/gone")
        Preferences.setString(Prefkey.lastSplitOrientation, "vertical")
        val controller = start()
        val texts = controller.get().window.decorView.texts()
        assertTrue("SMP: Kitab Lagu 2" in texts)
        assertTrue("1 Nyanyikanlah lagu baru di rumah-rumah kampung kita." in texts)
        // Overwritten after start, so the assertion after pause shows that the activity writes the
        // chapter it displays, 2, rather than keeping the stored value.
        Preferences.setInt(Prefkey.lastChapter, 1)
        controller.pause()
        assertEquals(listOf(1, 2, 1), listOf(Prefkey.lastBookId, Prefkey.lastChapter, Prefkey.lastVerse).map { Preferences.getInt(it, 0) })
        // No version id was set, so the stored value after pause is expected to be internal.
        assertEquals("internal", Preferences.getString(Prefkey.lastVersionId, null))
        assertNull(Preferences.getString(Prefkey.lastSplitVersionId, null))
        assertEquals("vertical", Preferences.getString(Prefkey.lastSplitOrientation, null))
    }

    @Test
    fun aSecondSplitShowsTheOtherVersionAndIsStored() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "en.txt")
        // A one-book version in the text format the app reads from files. Its verse 2:1 is
        // expected in the split pane as "1 Sing a new song.".
        file.writeText("en|EN|English\n=1|Songs|Songs\n2:1 Sing a new song.\n")
        // Registering the file as an active Version row lets the split id below, "file:" plus the
        // path, resolve to it.
        S.getDb().writableDatabase.execSQL("insert into Version (longName, filename, active, ordering) values ('English', ?, 1, 1)", arrayOf(file.path))
        Preferences.setInt(Prefkey.lastBookId, 1)
        Preferences.setInt(Prefkey.lastChapter, 2)
        Preferences.setString(Prefkey.lastSplitVersionId, "file:" + file.path)
        val controller = start()
        assertTrue("1 Sing a new song." in controller.get().window.decorView.texts())
        controller.get().click("Split")
        controller.pause()
        assertEquals("file:" + file.path, Preferences.getString(Prefkey.lastSplitVersionId, null))
        assertEquals("vertical", Preferences.getString(Prefkey.lastSplitOrientation, null))
    }

    @Test
    fun aVersesMarkersOpenFromItsButtons() {
        val db = S.getDb().writableDatabase
        // Two bookmarks on the same verse. The second has a later modification time, which its row
        // is expected to show as an edited date.
        db.execSQL("insert into Marker values (1, 258, 'bookmark', 'Plain', 1000, 1000), (2, 258, 'bookmark', 'Edited', 1000, 90000000)")
        db.execSQL("insert into Marker values (3, 259, 'note', 'First note', 1000, 1000), (4, 259, 'note', 'Second note', 1000, 1000)")
        db.execSQL("insert into Label values (1, 'family', -65536), (2, 'prayer', -16776961)")
        // Both labels are attached to marker 2 only, so only the second row is expected to list
        // them after its caption.
        db.execSQL("insert into Marker_Label values (2, 1), (2, 2)")
        val activity = start().get()
        activity.click("bookmark (2)")
        val rows = dialog.view as ViewGroup
        val date = Sqlitil.toLocaleDateMedium(1000)
        assertEquals(listOf(date, "Plain"), rows.getChildAt(0).texts())
        assertEquals(listOf("$date, edited ${Sqlitil.toLocaleDateMedium(90000000)}", "Edited", "family", "prayer"), rows.getChildAt(1).texts())
        // Clicking a row opens a dialog titled with the verse reference, expected here as Awal
        // 1:2, whose message is the caption.
        rows.getChildAt(1).performClick()
        assertEquals("Awal 1:2" to "Edited", dialog.title to dialog.message)

        activity.click("note (2)")
        // In the note list, each row puts the verse reference between the date and the text.
        assertEquals(listOf(date, "Awal 1:3", "Second note"), (dialog.view as ViewGroup).getChildAt(1).texts())
    }

    @Test
    fun aProgressMarkShowsItsCaptionOrNumber() {
        // One mark has a caption and one does not. The first screen finds the captioned mark and
        // the second screen finds the other.
        S.getDb().writableDatabase.execSQL("insert into ProgressMark values (0, 'Reading plan', 258, 0), (4, null, 513, 0)")
        val activity = start().get()
        activity.click("progress")
        assertEquals("Reading plan" to "Awal 1:2", dialog.title to dialog.message)
        // A second activity is started after the chapter is changed, so that it opens on chapter 2
        // and its progress button shows the other mark.
        Preferences.setInt(Prefkey.lastChapter, 2)
        val second = start().get()
        second.click("progress")
        // The mark with id 4 and no caption is titled Progress mark 5, so the number shown is the
        // id plus one.
        assertEquals("Progress mark 5" to "Awal 2:1", dialog.title to dialog.message)
    }
}
