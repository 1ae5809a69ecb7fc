/*
 * One process-wide counter, atomic so any thread may read or bump it.
 */
package yuku.alkitab.base.widget

import java.util.concurrent.atomic.AtomicInteger

object ConfigurationWrapper {
    /** Moves when a display setting changes; an activity made before that recreates itself. */
    val serialCounter = AtomicInteger()
}
