// Stand-in for media3's session service: its lock.
package androidx.media3.session

import android.app.Service

abstract class MediaSessionService : Service() {
    val lock = Any()
}
