/*
 * Drives the goto flow from the reading screen: open goto from the menu, pick a book, type a
 * chapter, confirm, and check that the result reaches the reading screen. It also checks that a
 * chapter beyond the book's end is refused with a toast. A second test calls DialerTabLambda0
 * directly on a text layout and on an enum descriptor.
 */
package yuku.alkitab

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import yuku.afw.storage.Preferences
import yuku.alkitab.base.IsiActivity
import yuku.alkitab.base.ac.GotoActivity
import yuku.alkitab.base.compose.goto_.DialerTabLambda0
import yuku.alkitab.base.storage.Prefkey

@RunWith(RobolectricTestRunner::class)
class GotoTest {
    @Test
    fun picksABookAndJumpsToTheTypedChapter() {
        // Starts the reading screen on book 1, so picking book 0 later is a real change.
        Preferences.setInt(Prefkey.lastBookId, 1)
        val isi = Robolectric.buildActivity(IsiActivity::class.java).setup().get()
        shadowOf(isi).clickMenuItem(0)
        val started = shadowOf(isi).nextStartedActivityForResult
        val goto = Robolectric.buildActivity(GotoActivity::class.java, started.intent).setup().get()
        val view = goto.window.decorView
        // Clicks the view with exactly that text, then lets posted work run.
        fun click(text: String) = view.withText(text).performClick().also { idle() }
        click("Lagu")
        assertTrue(view.texts().containsAll(listOf("Kitab Awal", "Kitab Lagu", "Kitab Akhir")))
        assertTrue((view.withText("Kitab Lagu").parent as ViewGroup).getChildAt(1) is ImageView)
        click(" 2 ")
        assertTrue("[Chapter: 2]" in view.texts())
        (view.withText("Kitab Awal").parent as ViewGroup).performClick()
        idle()
        // Choosing another book clears the chapter typed for the one before.
        assertEquals(listOf("Awal", "[Chapter: ]", "Verse: "), view.texts().take(3))
        click(" 4 ")
        click(" OK ")
        // Chapter 4 is refused with a toast because the book has only 3 chapters.
        assertEquals("Kitab Awal has 3 chapters", ShadowToast.getTextOfLatestToast())
        click(" ⌫ ")
        click(" 3 ")
        click(" OK ")
        val result = shadowOf(goto).resultIntent
        // No verse was typed, and 1 comes back.
        assertEquals(listOf(0, 3, 1), listOf("bookId", "chapter", "verse").map { result.getIntExtra(it, -1) })
        shadowOf(isi).receiveResult(started.intent, Activity.RESULT_OK, result)
        idle()
        // The reading screen then shows version short name, book name and chapter.
        assertTrue("SMP: Kitab Awal 3" in isi.window.decorView.texts())
    }

    @Test
    fun linesOfATextAndDescriptorsOfAnEnum() {
        // Id 6 on the three-line text is expected to yield 2; id 2 on a three-entry enum with 3 as
        // argument yields descriptors for only the first two entries, named under VerseKind.
        assertEquals(2, DialerTabLambda0(SelectableInfo(TextLayoutResult(MultiParagraph("ab\ncd\nef"))), 6, 2).invoke())
        @Suppress("UNCHECKED_CAST")
        val descriptors = DialerTabLambda0(EnumDescriptor("Kind", listOf("verse", "chorus", "bridge")), 2, 3).invoke() as Array<SerialDescriptor>
        assertEquals(listOf("yuku.alkitab.songs.newdoc.VerseKind.verse", "yuku.alkitab.songs.newdoc.VerseKind.chorus"), descriptors.map { it.serialName })
    }
}
