/*
 * Forwards debug and warning messages to Android's Log under a tag, with an optional throwable.
 */
package yuku.alkitab.base.util

import android.util.Log

object AppLog {
    fun d(tag: String, message: String, e: Throwable? = null) {
        Log.d(tag, message, e)
    }

    fun w(tag: String, message: String, e: Throwable? = null) {
        Log.w(tag, message, e)
    }
}
