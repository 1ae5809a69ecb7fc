// Stand-in for media3's extractors: one reads the length of the stream it recognizes.
package androidx.media3.extractor

/**
 * An interface in media3.
 */
abstract class Extractor {
    /** The stream's duration, or null when this extractor does not recognize it. */
    abstract fun sniffDurationMs(data: ByteArray): Long?
}

fun interface ExtractorsFactory {
    fun createExtractors(): Array<Extractor>
}
