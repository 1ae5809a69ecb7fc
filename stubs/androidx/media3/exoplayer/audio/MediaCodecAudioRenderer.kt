// Stand-in for media3's audio renderer.
package androidx.media3.exoplayer.audio

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * Renders nothing; media3's decodes audio.
 */
class MediaCodecAudioRenderer(val context: Context, val selector: MediaCodecSelector, val eventHandler: Handler?, val eventListener: Any?) : Renderer()
