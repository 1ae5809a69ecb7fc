/*
 * Broadcasts each downloaded devotion by name and date; its 16 buffer slots let tryEmit succeed
 * without waiting.
 */
package yuku.alkitab.base.events

import kotlinx.coroutines.flow.MutableSharedFlow

object AppEvents {
    class DevotionDownloadedEvent(val name: String, val date: String)

    val devotionDownloaded = MutableSharedFlow<DevotionDownloadedEvent>(extraBufferCapacity = 16)
}
