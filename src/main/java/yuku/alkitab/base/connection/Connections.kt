/*
 * Fetches text over HTTP with one shared OkHttp client, naming the app and its version in the
 * User-Agent.
 */
package yuku.alkitab.base.connection

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import yuku.afw.App

object Connections {
    val okHttp = OkHttpClient()

    val httpUserAgent: String
        get() = App.context.packageName + "/" + App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName

    fun downloadString(url: String): String {
        // execute blocks until the response arrives, so callers must be off the main thread.
        val response = okHttp.newCall(Request("GET", url, mapOf("User-Agent" to httpUserAgent))).execute()
        // Any status outside 2xx fails with an IOException that carries the code and the URL.
        if (response.code !in 200..299) throw IOException("HTTP ${response.code} for $url")
        return String(response.body)
    }
}
