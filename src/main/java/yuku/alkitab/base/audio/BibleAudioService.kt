/*
 * Plays one chapter's audio at a time from an address built from a per-version preference, and
 * steps to neighbouring chapters on request. onStartCommand resolves the version and book. play
 * resets all per-request state (log generation, seek flags, polling job, playback state) and then
 * hands the URL to the ExoPlayer inside BibleAudioPlayer, whose listener is built with this
 * service. tryInitialSeek and startPositionPolling work on whichever request play set last.
 */
package yuku.alkitab.base.audio

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.media3.common.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yuku.afw.storage.Preferences
import yuku.alkitab.base.S
import yuku.alkitab.model.Book

/**
 * A log entry: a string resource id and its format arguments.
 */
data class AudioLogMessage(val resId: Int, val args: List<String> = emptyList())

/**
 * Plays a chapter's audio. Start extras: "versionId", "bookId", "chapter" and, optionally, "startPositionMs".
 * A version's audio address is the preference "audioAddress/" + versionId, a pattern of the book id (%1$d) and chapter (%2$d).
 */
class BibleAudioService : Service() {
    /**
     * These defaults are what play publishes before each new chapter starts.
     */
    data class PlaybackState(
        val isPlaying: Boolean = false,
        val isBuffering: Boolean = false,
        val positionMs: Long = 0,
        val durationMs: Long = 0,
        val playbackSpeed: Float = 1f,
        val errorMessage: String? = null,
    )

    /**
     * chapter_1 counts from 1; url is the address pattern with the book id and chapter filled in.
     */
    data class AudioRequest(val versionId: String, val book: Book, val chapter_1: Int, val url: String, val startPositionMs: Long)

    class PlayerListener(val service: BibleAudioService)

    val _playbackState = MutableStateFlow(PlaybackState())
    internal lateinit var player: BibleAudioPlayer
    var currentRequest: AudioRequest? = null
    /**
     * play sets this to false; tryInitialSeek does nothing until it is true again.
     */
    var playerReadyForSeek = false
    var positionJob: Job? = null
    private var initialSeekDone = false
    /**
     * Runs the position polling off the main thread; onDestroy cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    val log = ArrayList<AudioLogMessage>()

    override fun onCreate() {
        super.onCreate()
        player = BibleAudioPlayer(this, ::onLogEvent)
        player.listener = PlayerListener(this)
    }

    /** Keeps the messages of the current generation only. */
    fun onLogEvent(generation: Int, message: AudioLogMessage) {
        // Messages tagged with an older generation come from a request that play has since
        // replaced, and are dropped.
        if (generation == player.logGeneration) log.add(message)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing version id ends the start without playing.
        val versionId = intent?.getStringExtra("versionId") ?: return START_NOT_STICKY
        // An unknown version, a version whose file won't open, or an unknown book also ends it;
        // bookId defaults to 0 and chapter to 1.
        val book = S.getVersionFromVersionId(versionId)?.version?.getBook(intent.getIntExtra("bookId", 0)) ?: return START_NOT_STICKY
        play(versionId, book, intent.getIntExtra("chapter", 1), intent.getLongExtra("startPositionMs", 0))
        // START_NOT_STICKY: after killing the service, the system does not restart it with a null
        // intent.
        return START_NOT_STICKY
    }

    private fun play(versionId: String, book: Book, chapter_1: Int, startPositionMs: Long) {
        // With no address stored for this version nothing plays, and the previous request stays
        // current.
        val address = Preferences.getString("audioAddress/$versionId", null) ?: return
        // Example: a pattern ending "%1$d/%2$d.mp3" with book 40 and chapter 5 gives a URL ending
        // "40/5.mp3".
        val request = AudioRequest(versionId, book, chapter_1, String.format(address, book.bookId, chapter_1), startPositionMs)
        currentRequest = request
        // Bumping the generation before clearing the log keeps late messages from the previous
        // request out of the new log.
        player.logGeneration++
        log.clear()
        playerReadyForSeek = false
        initialSeekDone = false
        positionJob?.cancel()
        // Publishes a fresh default state, so observers don't see the old chapter's position or
        // error.
        _playbackState.value = PlaybackState()
        player.exoPlayer.setMediaItem(MediaItem.fromUri(request.url))
        player.exoPlayer.prepare()
        player.exoPlayer.play()
    }

    /** Once the player is ready, seeks to the request's start position, once. */
    fun tryInitialSeek() {
        val request = currentRequest ?: return
        // Seeks only once the player is ready and only once per request, since play resets
        // initialSeekDone.
        if (!playerReadyForSeek || initialSeekDone) return
        initialSeekDone = true
        // A start position of 0 needs no seek.
        if (request.startPositionMs > 0) player.exoPlayer.seekTo(request.startPositionMs)
    }

    fun startPositionPolling() {
        // Cancelling first keeps a single poller running.
        positionJob?.cancel()
        positionJob = scope.launch {
            while (true) {
                // Copies the position into the state every half second; the loop ends only when
                // the job or the scope is cancelled.
                _playbackState.update { it.copy(positionMs = player.exoPlayer.currentPosition) }
                delay(500)
            }
        }
    }

    fun skipChapter(delta: Int) {
        val request = currentRequest ?: return
        // Example: chapter 3 with delta -1 plays chapter 2 from its start; chapter 1 with delta -1
        // gives 0, which is out of range, so the request is cleared and playback stops.
        val chapter_1 = request.chapter_1 + delta
        if (chapter_1 in 1..request.book.chapter_count) {
            play(request.versionId, request.book, chapter_1, 0)
        } else {
            currentRequest = null
            player.exoPlayer.stop()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
