/*
 * Shows one chapter as a scrolling column of verse rows, optionally beside the same chapter in a
 * second version, with buttons for markers and progress marks on each row. onCreate restores the
 * version, the second split, the orientation and the position from preferences and calls display.
 * display rebuilds every split view from scratch, and redisplay feeds the current state back into
 * it after split changes. The position lives in activeSplit0 and chapter_1, which
 * IsiActivityLambda9 reads on pause to save it. Menu item ids are indexes into MENU, so adding and
 * handling items must follow MENU's order.
 */
package yuku.alkitab.base

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.ScrollView
import android.widget.Toast
import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.base.ac.GotoActivity
import yuku.alkitab.base.ac.SettingsActivity
import yuku.alkitab.base.ac.base.BaseActivity
import yuku.alkitab.base.audio.BibleAudioService
import yuku.alkitab.base.compose.goto_.DialerTabLambda0
import yuku.alkitab.base.settings.Appearance
import yuku.alkitab.base.smartsearch.ui.SearchLabActivity
import yuku.alkitab.base.storage.Prefkey
import yuku.alkitab.base.util.ShareUrl
import yuku.alkitab.base.util.Sqlitil
import yuku.alkitab.base.verses.AttributeState
import yuku.alkitab.base.widget.ActiveSplit1
import yuku.alkitab.base.widget.LeftDrawer
import yuku.alkitab.base.widget.SplitHandleButton
import yuku.alkitab.base.widget.SplitHandleButton.Orientation
import yuku.alkitab.base.widget.SplitViewManager
import yuku.alkitab.base.widget.VerseTextView
import yuku.alkitab.model.Book
import yuku.alkitab.model.Version
import yuku.alkitab.util.Ari

class IsiActivity : BaseActivity(), SplitViewManager.Host {
    /**
     * Holds the first split's version, its id and the resolved book; each display call replaces it
     * as a whole.
     */
    class ActiveSplit0(val version: Version, val versionId: String, val book: Book)

    private lateinit var activeSplit0: ActiveSplit0
    /**
     * The 1-based chapter shown in every split; display clamps it into 1..book.chapter_count
     * before any rows are built.
     */
    var chapter_1 = 1
    private val splitViewManager = SplitViewManager()
    private lateinit var splitHandleButton: SplitHandleButton
    private lateinit var leftDrawer: LeftDrawer.Text
    private lateinit var splits: LinearLayout
    /**
     * Created once for this activity and shared by the marker buttons and by the AttributeState
     * built for progress-mark clicks.
     */
    private val attributeListener = IsiActivityAttributeListener(this)

    fun getActiveSplit0() = activeSplit0

    fun getSplitViewManager() = splitViewManager

    override fun getSplitHandleButton() = splitHandleButton

    /** The first verse in view of the active split. */
    fun getVerse_1BasedOnScrolls(): Int {
        // Only the first child of splits is inspected, and that is always the first split's
        // ScrollView, because display adds it before the handle and the second split.
        val scroll = splits.getChildAt(0) as ScrollView
        val verses = scroll.getChildAt(0) as ViewGroup
        // Returns the 1-based index of the first row whose bottom lies below the scroll offset.
        // Example: rows with bottoms 40, 90 and 130 at scrollY 95 give 3. With no rows, or with
        // every row above the offset, the result is 1.
        return (0 until verses.childCount).firstOrNull { verses.getChildAt(it).bottom > scroll.scrollY }?.plus(1) ?: 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splitViewManager.host = this
        // A saved id that resolves to an entry with no loaded version is treated like a missing
        // id, falling back to the internal version.
        val mversion = S.getVersionFromVersionId(Preferences.getString(Prefkey.lastVersionId, null))?.takeIf { it.version != null }
            ?: S.getMVersionInternal()
        val split1 = S.getVersionFromVersionId(Preferences.getString(Prefkey.lastSplitVersionId, null))
        // The second split is set only when its saved id resolves to a loaded version; otherwise
        // nothing is set here.
        split1?.version?.let { splitViewManager.activeSplit1 = ActiveSplit1(it, split1.versionId) }
        splitHandleButton = SplitHandleButton(this)
        // Orientation.valueOf throws IllegalArgumentException if the saved text names no entry.
        Preferences.getString(Prefkey.lastSplitOrientation, null)?.let { splitHandleButton.orientation = Orientation.valueOf(it) }
        splitHandleButton.setText(R.string.split_handle)
        splitHandleButton.setOnClickListener {
            // Swaps between the first two Orientation entries, so ordinal 0 becomes 1 and 1
            // becomes 0. The current ordinal must be 0 or 1 for the index to stay in range.
            splitHandleButton.orientation = Orientation.entries[1 - splitHandleButton.orientation.ordinal]
            // redisplay reads the first visible verse before rebuilding, so the reading position
            // survives the change of orientation.
            redisplay()
        }
        leftDrawer = LeftDrawer.Text(this)
        splits = LinearLayout(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(leftDrawer)
            // Zero height with weight 1 lets the splits area take all the height left under the
            // drawer.
            addView(splits, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // A missing saved book id arrives as -1, and the chapter and verse default to 1. display
        // falls back to the first of consecutiveBooks when getBook finds nothing for the id.
        display(mversion.version!!, mversion.versionId, Preferences.getInt(Prefkey.lastBookId, -1), Preferences.getInt(Prefkey.lastChapter, 1), Preferences.getInt(Prefkey.lastVerse, 1))
    }

    fun display(version: Version, versionId: String, bookId: Int, chapter_1: Int, verse_1: Int) {
        val book = version.getBook(bookId) ?: version.consecutiveBooks[0]
        activeSplit0 = ActiveSplit0(version, versionId, book)
        // Example: chapter 60 in a 50-chapter book shows chapter 50, and 0 shows chapter 1.
        // coerceIn throws if chapter_count is below 1.
        this.chapter_1 = chapter_1.coerceIn(1, book.chapter_count)
        val appearance = Appearance.applied()
        // Every call rebuilds all splits from scratch, so nothing from an earlier version, chapter
        // or orientation stays on screen.
        splits.removeAllViews()
        splits.setBackgroundColor(appearance.backgroundColor)
        // A horizontal handle stacks the splits top to bottom; any other orientation puts them
        // side by side.
        splits.orientation = if (splitHandleButton.orientation == Orientation.horizontal) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        val scroll = addSplit(version, versionId, book, appearance)
        // The handle button is added only when there is a second split, and it sits between the
        // two scroll views. The second split shows the same book and chapter in its own version.
        splitViewManager.activeSplit1?.let {
            splits.addView(splitHandleButton)
            addSplit(it.version, it.versionId, book, appearance)
        }
        // The scroll is posted so it runs after layout has placed the rows. A verse below 1 or
        // beyond the last row finds no child, so the view scrolls to the top. Only the first split
        // is scrolled.
        scroll.post { scroll.scrollTo(0, (scroll.getChildAt(0) as ViewGroup).getChildAt(verse_1 - 1)?.top ?: 0) }
        leftDrawer.onReadingChanged()
    }

    /**
     * Rebuilds with the current book and chapter, keeping the first split's first visible verse.
     */
    private fun redisplay() = display(activeSplit0.version, activeSplit0.versionId, activeSplit0.book.bookId, chapter_1, getVerse_1BasedOnScrolls())

    /**
     * Builds one split's rows for the current chapter_1, appends its ScrollView to splits and
     * returns it, so display can scroll it later.
     */
    private fun addSplit(version: Version, versionId: String, book: Book, appearance: Appearance): ScrollView {
        val verses = LinearLayout(this)
        verses.orientation = LinearLayout.VERTICAL
        // Markers and progress marks are fetched once for the range from ariBase to ariBase +
        // 0x100. Each row then matches them on its own ari, which is ariBase plus its 1-based
        // verse number; verse 3, for example, uses ariBase + 3.
        val ariBase = Ari.encode(book.bookId, chapter_1, 0)
        val markers = S.getDb().listMarkers(ariBase, ariBase + 0x100)
        val progressMarks = S.getDb().listProgressMarks(ariBase, ariBase + 0x100)
        // The book is looked up again by id in this split's version. If that version lacks the
        // book, or loads no text for the chapter, the split gets no rows.
        version.getBook(book.bookId)?.let { version.loadChapterText(it, chapter_1) }?.forEachIndexed { i, text ->
            val ari = ariBase + i + 1
            val row = LinearLayout(this)
            row.addView(VerseTextView(this).apply {
                setText("${i + 1} $text")
                setTextColor(appearance.textColor)
                textSize = appearance.textSize
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // The verse's markers are grouped by kind, so each kind gets one button whose text is
            // formatted from the kind name and the marker count. Example: two notes on a verse
            // give one button with count 2.
            for ((kind, list) in markers.filter { it.ari == ari }.groupBy { it.kind }) {
                row.addView(attributeButton(getString(R.string.attribute_marker, kind.name, list.size)) {
                    attributeListener.onMarkerAttributeClick(version, versionId, list, kind)
                })
            }
            // Each progress-mark pair holds the preset id first and its ari second; every mark on
            // this verse gets its own button.
            for ((presetId, _) in progressMarks.filter { it.second == ari }) {
                row.addView(attributeButton(getString(R.string.attribute_progress_mark)) {
                    DialerTabLambda0(presetId, AttributeState(version, attributeListener, versionId), 5).invoke()
                })
            }
            verses.addView(row)
        }
        return ScrollView(this).also {
            it.addView(verses)
            splits.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /**
     * Shared factory for the marker and progress-mark buttons on a verse row; the click lambda is
     * wrapped in a listener.
     */
    private fun attributeButton(text: String, onClick: () -> Unit) = Button(this).apply {
        this.text = text
        isAllCaps = false
        setOnClickListener { onClick() }
    }

    override fun onPause() {
        super.onPause()
        // Saving happens in case 0 of IsiActivityLambda9, which reads chapter_1, the first visible
        // verse and the split state from this activity.
        IsiActivityLambda9(this, 0).run()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item id is the item's index in MENU, which onOptionsItemSelected uses to look the
        // title resource back up.
        MENU.forEachIndexed { i, title -> menu.add(0, i, 0, title) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val split = activeSplit0
        // Only ids 0 to 5, which onCreateOptionsMenu adds, may reach this lookup; any other id is
        // outside MENU's bounds.
        when (MENU[item.itemId]) {
            // Started with request code 0; the chosen place comes back through onActivityResult.
            R.string.menu_goto -> @Suppress("DEPRECATION") startActivityForResult(Intent(this, GotoActivity::class.java).putExtra("bookId", split.book.bookId), 0)
            // The dialog is given the current second split's id. Picking an entry whose version is
            // not loaded leaves the split as it was.
            R.string.menu_split -> Sqlitil.openVersionsDialog(this, App.services.versions, splitViewManager.activeSplit1?.versionId.orEmpty()) { mversion ->
                mversion.version?.let {
                    splitViewManager.activeSplit1 = ActiveSplit1(it, mversion.versionId)
                    redisplay()
                }
            }
            R.string.menu_search_lab -> startActivity(Intent(this, SearchLabActivity::class.java).putExtra("versionId", split.versionId))
            R.string.menu_display -> startActivity(Intent(this, SettingsActivity::class.java))
            // The shared reference uses the first visible verse of the first split. A failure
            // shows the exception message in a long toast.
            R.string.menu_share -> ShareUrl.make(this, Ari.encode(split.book.bookId, chapter_1, getVerse_1BasedOnScrolls()), object : ShareUrl.Callback {
                override fun onSuccess(shareUrl: String) {
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl), null))
                }

                override fun onError(e: Exception) {
                    Toast.makeText(this@IsiActivity, getString(R.string.share_error, e.message), Toast.LENGTH_LONG).show()
                }
            })
            // Audio is requested for the whole current chapter of the first split, identified by
            // version id, book id and chapter.
            R.string.menu_audio -> startService(
                Intent(this, BibleAudioService::class.java).putExtra("versionId", split.versionId).putExtra("bookId", split.book.bookId).putExtra("chapter", chapter_1)
            )
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted, and a canceled result or missing data leaves the display
        // unchanged. The place is shown in the first split's current version, with book 0, chapter
        // 1 and verse 1 used for missing extras.
        if (resultCode == RESULT_OK && data != null) {
            display(activeSplit0.version, activeSplit0.versionId, data.getIntExtra("bookId", 0), data.getIntExtra("chapter", 1), data.getIntExtra("verse", 1))
        }
    }

    private companion object {
        /**
         * This order fixes both the item ids and the order in which the items appear in the menu.
         */
        val MENU = intArrayOf(R.string.menu_goto, R.string.menu_split, R.string.menu_search_lab, R.string.menu_display, R.string.menu_share, R.string.menu_audio)
    }
}
