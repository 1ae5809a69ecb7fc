/*
 * Holds one devotion day's text and whether it can be shown.
 */
package yuku.alkitab.base.devotion

import yuku.alkitab.base.ac.DevotionActivity

/** [date] is yyyymmdd. */
class DevotionArticle(val kind: DevotionActivity.DevotionKind, val date: String) {
    var body: String? = null
    var readyToUse = false

    /** Takes the server's answer; one that starts with "NG" means there is no article for that day. */
    fun fillIn(raw: String) {
        // Example: an answer "NG…" leaves body null and readyToUse false; any other text becomes
        // the body as it is.
        readyToUse = !raw.startsWith("NG")
        body = if (readyToUse) raw else null
    }
}
