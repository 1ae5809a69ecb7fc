// Stand-in for media3's ExoPlayer, a device: it keeps its listeners and walks the states that prepare
// (buffering, then ready once its item is read), play, pause, a seek to the end (ended) and a load error bring.
package androidx.media3.exoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.ProgressiveMediaSource

open class Renderer

fun interface RenderersFactory {
    fun createRenderers(eventHandler: Handler, videoListener: Any?, audioListener: Any?, textOutput: Any?, metadataOutput: Any?): Array<Renderer>
}

class DefaultLoadControl(val bufferDurationsMs: List<Int>, val backBufferDurationMs: Int) {
    class Builder {
        private var bufferDurationsMs = emptyList<Int>()
        private var backBufferDurationMs = 0

        fun setBufferDurationsMs(minMs: Int, maxMs: Int, forPlaybackMs: Int, afterRebufferMs: Int) = apply { bufferDurationsMs = listOf(minMs, maxMs, forPlaybackMs, afterRebufferMs) }
        fun setBackBufferDurationMs(durationMs: Int, retainFromKeyframe: Boolean) = apply { backBufferDurationMs = durationMs }
        fun build() = DefaultLoadControl(bufferDurationsMs, backBufferDurationMs)
    }
}

/**
 * media3's ExoPlayer extends Player; this class does not.
 */
class ExoPlayer private constructor(private val mediaSourceFactory: ProgressiveMediaSource.Factory) {
    class Builder(val context: Context, val renderersFactory: RenderersFactory, val mediaSourceFactory: ProgressiveMediaSource.Factory) {
        var audioAttributes: AudioAttributes? = null
        var handleAudioBecomingNoisy = false
        var loadControl: DefaultLoadControl? = null

        fun setAudioAttributes(audioAttributes: AudioAttributes, handleAudioFocus: Boolean) = apply { this.audioAttributes = audioAttributes }
        fun setHandleAudioBecomingNoisy(handle: Boolean) = apply { handleAudioBecomingNoisy = handle }
        fun setLoadControl(loadControl: DefaultLoadControl) = apply { this.loadControl = loadControl }
        /**
         * Keeps only the source factory; unlike media3, the audio attributes, load control,
         * renderers and noisy handling set here have no effect.
         */
        fun build() = ExoPlayer(mediaSourceFactory)
    }

    private val listeners = ArrayList<Player.Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaItem: MediaItem? = null
    private var position = 0L
    private var since = 0L
    var playbackState = Player.STATE_IDLE
        private set
    var playWhenReady = false
        private set
    var duration = C.TIME_UNSET
        private set
    /**
     * Fixed at speed 1 with no setter, unlike media3.
     */
    val playbackParameters = PlaybackParameters(1f)
    val isPlaying get() = playWhenReady && playbackState == Player.STATE_READY
    val currentPosition get() = if (isPlaying) minOf(duration, position + SystemClock.uptimeMillis() - since) else position

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
    }

    fun setMediaItem(item: MediaItem) {
        mediaItem = item
        duration = C.TIME_UNSET
        position = 0
        setState(Player.STATE_IDLE)
    }

    fun prepare() {
        val item = mediaItem ?: return
        setState(Player.STATE_BUFFERING)
        // Reads the whole item on the main thread; media3 loads media on its own playback thread.
        handler.post { if (item === mediaItem) load(item) }
    }

    private fun load(item: MediaItem) {
        try {
            duration = mediaSourceFactory.readDurationMs(item.uri)
            setState(Player.STATE_READY)
        } catch (e: PlaybackException) {
            setState(Player.STATE_IDLE)
            listeners.toList().forEach { it.onPlayerError(e) }
        }
    }

    fun play() = setPlaying(true)
    fun pause() = setPlaying(false)
    fun stop() = setState(Player.STATE_IDLE)

    fun seekTo(positionMs: Long) {
        settle()
        position = positionMs.coerceIn(0, maxOf(duration, 0))
        if (duration > 0 && positionMs >= duration) setState(Player.STATE_ENDED)
    }

    /** Keeps the position reached so far, counting on from now. */
    private fun settle() {
        position = currentPosition
        since = SystemClock.uptimeMillis()
    }

    private fun setPlaying(playing: Boolean) {
        settle()
        playWhenReady = playing
    }

    private fun setState(state: Int) {
        if (state == playbackState) return
        settle()
        playbackState = state
        listeners.toList().forEach { it.onPlaybackStateChanged(state) }
    }
}
