// Stand-in for media3's codec selector.
package androidx.media3.exoplayer.mediacodec

class MediaCodecSelector {
    companion object {
        val DEFAULT = MediaCodecSelector()
    }
}
