/*
 * Robolectric tests of the search lab screen, which is started with a version id and a query in
 * its intent and lists each planned term with its kind, resolution, root and forms. The tests
 * click switches and buttons, then call idle() so posted work runs before they read the visible
 * text again. They also check the stored smart search setting, the SearchLab.generation counter,
 * and that a version which fails to open leaves the current one in place.
 */
package yuku.alkitab

import android.content.Intent
import android.widget.Switch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import yuku.afw.storage.Preferences
import yuku.alkitab.base.S
import yuku.alkitab.base.smartsearch.SearchLab
import yuku.alkitab.base.smartsearch.ui.SearchLabActivity

@RunWith(RobolectricTestRunner::class)
class SearchLabTest {
    /**
     * The intent carries versionId and query as string extras. idle() lets work posted during
     * setup finish before the caller reads the screen.
     */
    private fun start(versionId: String, query: String): SearchLabActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchLabActivity::class.java).putExtra("versionId", versionId).putExtra("query", query)
        return Robolectric.buildActivity(SearchLabActivity::class.java, intent).setup().get().also { idle() }
    }

    private val SearchLabActivity.texts get() = window.decorView.texts()

    @Test
    fun showsEachTermWithItsResolutionAndForms() {
        // Four tokens, each with a different resolution: a plussed word, a quoted phrase, a word
        // whose suffixes are peeled down to the root ajar, and an unknown word that falls back to
        // letter matching.
        val texts = start("internal", "+pohon \"anak anak\" pengajaranmu xylofon").texts
        for (text in listOf(
            "pohon", "EXACT_WORD, EXPLICIT_EXACT, root -", "anak anak", "PHRASE, EXPLICIT_PHRASE, root -",
            "pengajaranmu", "FAMILY, LEXICON_PEELED, root ajar", "pelajaran (1)", "xylofon", "SUBSTRING, FALLBACK_LETTERS, root -",
        )) assertTrue(text, text in texts)
    }

    @Test
    fun switchesStoreTheirSettingAndPlanAgain() {
        val activity = start("internal", "pengajaranmu")
        val generation = SearchLab.generation
        // The first switch turns smart search off. The stored flag becomes false, the generation
        // counter rises by one, and the term is planned again as a SUBSTRING with SMART_OFF.
        activity.window.decorView.all().filterIsInstance<Switch>()[0].performClick()
        idle()
        assertFalse(Preferences.getBoolean("smartSearch", true))
        assertEquals(generation + 1, SearchLab.generation)
        assertTrue("SUBSTRING, SMART_OFF, root -" in activity.texts)

        // The first switch is clicked again to turn smart search back on before the second switch
        // is tried. With that switch on, the lab shows the peeled suffixes and the occurrence
        // count.
        activity.window.decorView.all().filterIsInstance<Switch>()[0].performClick()
        idle()
        activity.window.decorView.all().filterIsInstance<Switch>()[1].performClick()
        idle()
        assertTrue("Peeled: -mu -an; occurrences: 6" in activity.texts)
    }

    @Test
    fun aFamilyOfMoreThan18FormsExpands() {
        val activity = start("internal", "mengajar")
        assertFalse("kuajarkan" in activity.texts)
        // Only part of the family is listed at first. The "3 more" button reveals the rest,
        // including kuajarkan, and its label becomes Fewer.
        activity.window.decorView.withText("3 more").performClick()
        idle()
        assertTrue("kuajarkan" in activity.texts)
        assertTrue("Fewer" in activity.texts)
    }

    @Test
    fun aVersionThatCantBeOpenedIsNotTaken() {
        // An active version whose file does not exist, so it is offered in the chooser but cannot
        // be opened.
        S.getDb().writableDatabase.execSQL("insert into Version (longName, filename, active, ordering) values ('Broken', '/no/such/file', 1, 1)")
        val activity = start("file:/no/such/file", "gunung")
        activity.window.decorView.withText("Sampel Bahasa Indonesia").performClick()
        // Picks the chooser's second item, which the error message below names as Broken. The
        // screen is then expected to keep Sampel Bahasa Indonesia and its two matching verses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("Could not open Broken", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        idle()
        assertTrue("Sampel Bahasa Indonesia" in activity.texts)
        assertTrue("2 verses match: Awal 2:1, Awal 2:3" in activity.texts)
    }
}
