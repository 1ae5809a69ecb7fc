// Stand-in for media3's common types: constants, attributes, items and the player's states and errors.
package androidx.media3.common

object C {
    const val USAGE_MEDIA = 1
    const val AUDIO_CONTENT_TYPE_SPEECH = 1
    const val TIME_UNSET = Long.MIN_VALUE + 1
}

class AudioAttributes(val usage: Int, val contentType: Int) {
    class Builder {
        private var usage = 0
        private var contentType = 0

        fun setUsage(usage: Int) = apply { this.usage = usage }
        fun setContentType(contentType: Int) = apply { this.contentType = contentType }
        fun build() = AudioAttributes(usage, contentType)
    }
}

class MediaItem(val uri: String) {
    companion object {
        fun fromUri(uri: String) = MediaItem(uri)
    }
}

class PlaybackParameters(val speed: Float)

class PlaybackException(message: String?, cause: Throwable?, val errorCode: Int) : Exception(message, cause) {
    /**
     * Any code but the first two gives the container name; media3 has a name for each code.
     */
    val errorCodeName
        get() = when (errorCode) {
            ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            else -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
        }

    companion object {
        const val ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2001
        const val ERROR_CODE_IO_BAD_HTTP_STATUS = 2004
        const val ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED = 3003
    }
}

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(newPlaybackState: Int) {}
        fun onPlayerError(error: PlaybackException) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
