/*
 * Shows the goto screen for the active version's books and hands the picked place back to its
 * caller.
 */
package yuku.alkitab.base.ac

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import yuku.alkitab.base.S
import yuku.alkitab.base.ac.base.BaseActivity
import yuku.alkitab.base.compose.BibleAppTheme
import yuku.alkitab.base.compose.goto_.GotoScreen

/** Started with the current "bookId"; answers with the chosen "bookId", "chapter" and "verse". */
class GotoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val books = S.activeVersion().consecutiveBooks
        setContent {
            BibleAppTheme {
                // The starting book id is 0 when the caller sent none; a pick sets RESULT_OK with
                // the three extras and closes the activity, so the caller gets exactly one answer.
                GotoScreen(books, intent.getIntExtra("bookId", 0)) { bookId, chapter, verse ->
                    setResult(RESULT_OK, Intent().putExtra("bookId", bookId).putExtra("chapter", chapter).putExtra("verse", verse))
                    finish()
                }
            }
        }
    }
}
