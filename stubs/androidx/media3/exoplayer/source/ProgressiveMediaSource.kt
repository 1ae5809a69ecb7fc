// Stand-in for media3's progressive source: reads an item through its data source and asks the extractors for its length.
package androidx.media3.exoplayer.source

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.extractor.ExtractorsFactory

class ProgressiveMediaSource {
    class Factory(private val dataSourceFactory: OkHttpDataSource.Factory, private val extractorsFactory: ExtractorsFactory) {
        /**
         * Not a media3 method; real sources load progressively rather than reading everything.
         */
        fun readDurationMs(uri: String): Long {
            val data = dataSourceFactory.read(uri)
            return extractorsFactory.createExtractors().firstNotNullOfOrNull { it.sniffDurationMs(data) }
                ?: throw PlaybackException("None of the extractors could read the stream", null, PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED)
        }
    }
}
