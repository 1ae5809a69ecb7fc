/*
 * A drawer text view showing the active split's version short name, book name and chapter, as SMP:
 * Kitab Awal 3 in the goto test.
 */
package yuku.alkitab.base.widget

import android.content.Context
import android.widget.TextView
import yuku.alkitab.base.IsiActivity
import yuku.alkitab.base.IsiActivityLambda9

class LeftDrawer {
    class Text(context: Context) : TextView(context) {
        fun onReadingChanged() {
            // Posted, so the work with id 22 runs later on the UI thread rather than inside the
            // caller.
            post(IsiActivityLambda9(this, 22))
        }

        fun displayCurrentReading() {
            // Needs an IsiActivity as context; any other context fails the cast.
            val activity = context as IsiActivity
            val split = activity.getActiveSplit0()
            text = "${split.version.shortName}: ${split.book.name} ${activity.chapter_1}"
        }
    }
}
