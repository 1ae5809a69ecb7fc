/*
 * Plays audio through BibleAudioService against a local ApiServer serving generated chapter files,
 * then checks playback state, the chosen chapter and the log. Each test builds a fresh service,
 * starts it with version, book, chapter and start position as extras, and destroys it before the
 * server closes, so every check runs while files are still served. Book 0 has chapters 1 to 3; any
 * other book gets nothing from the server.
 */
package yuku.alkitab

import android.content.Intent
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ApiServer
import yuku.afw.storage.Preferences
import yuku.alkitab.base.audio.AudioLogMessage
import yuku.alkitab.base.audio.BibleAudioService

@RunWith(RobolectricTestRunner::class)
class BibleAudioServiceTest {
    private val folder = File(RuntimeEnvironment.getApplication().filesDir, "server")

    /** Serves chapters 1 to 3 of book 0, each an MP3 of one second at 128 kbit/s, while it plays [bookId] [chapter]. */
    private fun play(bookId: Int, chapter: Int, startPositionMs: Long = 0, check: (BibleAudioService) -> Unit) {
        // 4 + 15996 = 16000 bytes, which at the stated 128 kbit/s is one second, the 1000 ms
        // duration the first test expects.
        for (c in 1..3) File(folder, "audio/0/$c.mp3").apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(-1, -5, -112, 0) + ByteArray(15996))
        // The address template for version internal takes the book and then the chapter as its two
        // numbers.
        Preferences.setString("audioAddress/internal", "https://api.reader-app.example/audio/%1\$d/%2\$d.mp3")
        val intent = Intent().putExtra("versionId", "internal").putExtra("bookId", bookId).putExtra("chapter", chapter).putExtra("startPositionMs", startPositionMs)
        ApiServer(folder, File("src/test/resources/api-server.p12"), "changeit").use {
            val controller = Robolectric.buildService(BibleAudioService::class.java).create()
            controller.get().onStartCommand(intent, 0, 1)
            check(controller.get())
            controller.destroy()
        }
    }

    @Test
    fun playsAChapterFromItsStartPosition() = play(0, 1, 400) { service ->
        assertTrue(service._playbackState.value.isBuffering)
        // Until the looper runs, the service is only buffering; idle lets loading finish and
        // playback start.
        idle()
        val state = service._playbackState.value
        assertEquals(listOf(true, false, 1000L, 1f), listOf(state.isPlaying, state.isBuffering, state.durationMs, state.playbackSpeed))
        // Position 400 shows that the start position was applied.
        assertEquals(400L, service.player.exoPlayer.currentPosition)
        // The log holds exactly buffering, then ready, in that order.
        assertEquals(listOf(R.string.audio_log_player_buffering, R.string.audio_log_player_ready), service.log.map { it.resId })
    }

    @Test
    fun theEndPlaysTheNextChapterUntilTheBooksLast() = play(0, 2) { service ->
        idle()
        // Seeking to 1000 ms, the end of a one-second file, moves the request on to chapter 3 at
        // once.
        service.player.exoPlayer.seekTo(1000)
        assertEquals(3, service.currentRequest!!.chapter_1)
        idle()
        assertTrue(service._playbackState.value.isPlaying)
        // Chapter 3 is the book's last here, so reaching its end clears the request and stops
        // playback.
        service.player.exoPlayer.seekTo(1000)
        assertNull(service.currentRequest)
        assertFalse(service._playbackState.value.isPlaying)
    }

    @Test
    fun anErrorIsShownWithoutItsPrefixAndOlderEventsAreDropped() = play(2, 1) { service ->
        idle()
        // Book 2 has no files on the server, so loading fails with status 404 and the state
        // carries just the code name IO_BAD_HTTP_STATUS.
        assertEquals("IO_BAD_HTTP_STATUS", service._playbackState.value.errorMessage)
        val error = AudioLogMessage(R.string.audio_log_player_error_detail, listOf("IO_BAD_HTTP_STATUS", "Response code: 404"))
        assertEquals(error, service.log.last())
        // An event tagged with an older log generation is ignored, so the error stays the last
        // entry.
        service.onLogEvent(service.player.logGeneration - 1, AudioLogMessage(R.string.audio_log_player_ready))
        assertEquals(error, service.log.last())
    }
}
