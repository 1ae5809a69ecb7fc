/*
 * Asks the link service for a short share link to a verse on a background thread and reports back
 * on the activity's UI thread.
 */
package yuku.alkitab.base.util

import android.app.Activity
import java.net.URLEncoder
import kotlin.concurrent.thread
import yuku.alkitab.base.App
import yuku.alkitab.base.IsiActivityLambda9
import yuku.alkitab.base.connection.Connections

object ShareUrl {
    interface Callback {
        fun onSuccess(shareUrl: String)
        fun onError(e: Exception)
    }

    fun make(activity: Activity, ari: Int, callback: Callback) = thread {
        try {
            val longUrl = URLEncoder.encode("https://reader-app.example/read?ari=$ari", "UTF-8")
            val body = Connections.downloadString("https://api.reader-app.example/shorturl?url=$longUrl&" + App.getAppIdentifierParamsEncoded())
            // An empty body goes to IsiActivityLambda9 with id 20 instead of onSuccess; the share
            // test expects it to end in onError with the message "empty response body".
            activity.runOnUiThread(if (body.isEmpty()) IsiActivityLambda9(callback, 20) else Runnable { callback.onSuccess(body) })
        } catch (e: Exception) {
            activity.runOnUiThread { callback.onError(e) }
        }
    }
}
