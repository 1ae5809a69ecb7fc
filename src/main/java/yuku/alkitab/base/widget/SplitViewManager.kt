/*
 * Tracks the host supplying the split handle and the second split's version and id, both null
 * until set; the handle starts out horizontal.
 */
package yuku.alkitab.base.widget

import android.content.Context
import android.widget.Button
import yuku.alkitab.model.Version

class SplitViewManager {
    interface Host {
        fun getSplitHandleButton(): SplitHandleButton?
    }

    var host: Host? = null
    var activeSplit1: ActiveSplit1? = null
}

class ActiveSplit1(val version: Version, val versionId: String)

/** Between the two splits: horizontal puts the second split below the first, vertical beside it. */
class SplitHandleButton(context: Context) : Button(context) {
    @Suppress("EnumEntryName")
    enum class Orientation { horizontal, vertical }

    var orientation = Orientation.horizontal
}
