/*
 * Keeps the running application as a static context from onCreate on; reading context before then
 * throws.
 */
package yuku.afw

import android.app.Application
import android.content.Context

open class App : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
