// Stand-in for media3's OkHttp data source: it reads a whole URI through the given call factory.
package androidx.media3.datasource.okhttp

import androidx.media3.common.PlaybackException
import java.io.IOException
import okhttp3.Call
import okhttp3.Request

class OkHttpDataSource {
    class Factory(private val callFactory: Call.Factory) {
        private var userAgent: String? = null

        fun setUserAgent(userAgent: String?) = apply { this.userAgent = userAgent }

        /**
         * Reads the whole body and throws PlaybackException; media3 streams and throws
         * IOExceptions that the player wraps.
         */
        fun read(uri: String): ByteArray {
            val response = try {
                callFactory.newCall(Request("GET", uri, userAgent?.let { mapOf("User-Agent" to it) }.orEmpty())).execute()
            } catch (e: IOException) {
                throw PlaybackException(e.message, e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
            }
            if (response.code !in 200..299) throw PlaybackException("Response code: ${response.code}", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
            return response.body
        }
    }
}
