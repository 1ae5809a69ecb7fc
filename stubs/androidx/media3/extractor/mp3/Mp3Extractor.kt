// Stand-in for media3's MP3 extractor: a stream that starts with an MPEG-1 Layer III frame, at a constant bit rate.
package androidx.media3.extractor.mp3

import androidx.media3.extractor.Extractor

class Mp3Extractor : Extractor() {
    override fun sniffDurationMs(data: ByteArray): Long? {
        // A leading ID3 tag, which media3 skips, makes this return null.
        if (data.size < 4 || data[0] != 0xFF.toByte() || data[1].toInt() and 0xFE != 0xFA) return null
        val kbps = BITRATES.getOrNull(data[2].toInt() shr 4 and 0xF)?.takeIf { it > 0 } ?: return null
        return data.size * 8L / kbps
    }

    private companion object {
        val BITRATES = intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    }
}
