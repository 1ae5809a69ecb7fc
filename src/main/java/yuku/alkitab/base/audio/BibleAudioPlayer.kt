/*
 * Builds an ExoPlayer that streams MP3 audio over HTTP and mirrors its events into the state of an
 * attached service. The init block wires one audio renderer, an MP3-only extractor and an OkHttp
 * data source whose per-call listener logs request start, end and failure, then registers
 * playerListener. Each player event is passed to onLogEvent tagged with the current logGeneration,
 * and only when listener is set does it also update the service's playback state flow, position
 * polling, initial seek and chapter advance.
 */
package yuku.alkitab.base.audio

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mp3.Mp3Extractor
import java.io.IOException
import kotlinx.coroutines.flow.update
import okhttp3.EventListener
import yuku.alkitab.R
import yuku.alkitab.base.connection.Connections
import yuku.alkitab.base.util.AppLog

internal class BibleAudioPlayer(
    context: Context,
    private val onLogEvent: (Int, AudioLogMessage) -> Unit,
) {
    /**
     * While this is null, player events are still logged but no service state changes.
     */
    var listener: BibleAudioService.PlayerListener? = null

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(newPlaybackState: Int) {
            when (newPlaybackState) {
                Player.STATE_BUFFERING -> {
                    onLogEvent(logGeneration, AudioLogMessage(R.string.audio_log_player_buffering))
                    listener?.let { listener ->
                        listener.service._playbackState.update { it.copy(isBuffering = true) }
                    }
                }
                Player.STATE_READY -> {
                    onLogEvent(logGeneration, AudioLogMessage(R.string.audio_log_player_ready))
                    listener?.let { listener ->
                        listener.service.startPositionPolling()
                        // Polling starts and the ready flag is set before tryInitialSeek, so a
                        // seek waiting for the player can run at this point.
                        listener.service.playerReadyForSeek = true
                        listener.service.tryInitialSeek()
                        // Reaching READY clears any earlier error message; an unknown duration is
                        // reported as a negative value, so it is clamped to 0.
                        listener.service._playbackState.update {
                            it.copy(
                                isBuffering = false,
                                isPlaying = listener.service.player.exoPlayer.isPlaying,
                                durationMs = listener.service.player.exoPlayer.duration.coerceAtLeast(0L),
                                playbackSpeed = listener.service.player.exoPlayer.playbackParameters.speed,
                                errorMessage = null,
                            )
                        }
                    }
                }
                Player.STATE_ENDED -> {
                    onLogEvent(logGeneration, AudioLogMessage(R.string.audio_log_player_ended))
                    listener?.let { listener ->
                        listener.service.positionJob?.cancel()
                        // The position is pinned to the duration so the state shows the track as
                        // finished rather than its last polled position.
                        listener.service._playbackState.update {
                            it.copy(
                                isPlaying = false,
                                positionMs = listener.service.player.exoPlayer.duration.coerceAtLeast(0L),
                            )
                        }
                        // Advances one chapter forward only while a request is active.
                        if (listener.service.currentRequest != null) {
                            listener.service.skipChapter(1)
                        }
                    }
                }
                Player.STATE_IDLE -> {
                    // No-op. Player is idle (stopped or newly initialized).
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // For example "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED" becomes
            // "IO_NETWORK_CONNECTION_FAILED".
            val errorCodeName = error.errorCodeName.removePrefix("ERROR_CODE_")
            val msg = error.message
            // The detailed log message is used only when the exception carries a message.
            onLogEvent(logGeneration,
                if (msg != null) {
                    AudioLogMessage(R.string.audio_log_player_error_detail, listOf(errorCodeName, msg))
                } else {
                    AudioLogMessage(R.string.audio_log_player_error, listOf(errorCodeName))
                }
            )
            // Polling stops and both flags drop; errorMessage stays set until the next READY
            // clears it.
            listener?.let { listener ->
                AppLog.w("BibleAudioService", "player error: ${error.errorCodeName} ${error.message}", null)
                listener.service.positionJob?.cancel()
                listener.service._playbackState.update {
                    it.copy(
                        isPlaying = false,
                        isBuffering = false,
                        errorMessage = error.errorCodeName.removePrefix("ERROR_CODE_"),
                    )
                }
            }
        }
    }

    val exoPlayer: ExoPlayer
    init {
        // Only a MediaCodec audio renderer is created, so the player never renders video or text.
        val renderersFactory = RenderersFactory { eventHandler, _, audioRendererEventListener, _, _ ->
            arrayOf(MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT, eventHandler, audioRendererEventListener))
        }
        // Only MP3 streams can be parsed; other formats fail at extraction and reach
        // onPlayerError.
        val extractorsFactory = ExtractorsFactory { arrayOf(Mp3Extractor()) }
        // The derived client keeps the shared client's settings and adds a listener per call,
        // identified by the request method and URL.
        val okHttpClient = Connections.okHttp.newBuilder().eventListenerFactory { call ->
            object : EventListener() {
                private val tag = "BibleAudioPlayerHTTP"
                private val id = "${call.request().method} ${call.request().url}"
                override fun callStart(call: okhttp3.Call) { AppLog.d(tag, "$id call start") }
                override fun callEnd(call: okhttp3.Call) { AppLog.d(tag, "$id call end") }
                override fun callFailed(call: okhttp3.Call, ioe: IOException) { AppLog.d(tag, "$id call failed: ${ioe.message}") }
            }
        }.build()
        val userAgent = Connections.httpUserAgent
        val okHttpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient).apply { setUserAgent(userAgent) }

        // Media usage with speech content type describes spoken audio to the system.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()

        // Buffer up to 30 minutes ahead and keep 30 minutes behind for seeking back
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(50_000, 1_800_000, 1_000, 2_000)
            .setBackBufferDurationMs(1_800_000, true)
            .build()

        // Audio focus is handled by the player, and playback pauses when audio becomes noisy, such
        // as when headphones are unplugged.
        exoPlayer = ExoPlayer.Builder(context, renderersFactory, ProgressiveMediaSource.Factory(okHttpDataSourceFactory, extractorsFactory))
            .setAudioAttributes(audioAttributes, /* handleAudioFocus = */ true)
            .setHandleAudioBecomingNoisy(true)
            .setLoadControl(loadControl)
            .build()

        // Registered once during construction, so every event from the first prepare onward
        // reaches playerListener.
        exoPlayer.addListener(playerListener)
    }

    /**
     * Volatile so a value written on one thread is seen by the player callbacks that read it when
     * tagging log entries.
     */
    @Volatile var logGeneration: Int = 0
}
