package yuku.alkitab.base

import java.net.URLEncoder
import okio.AsyncTimeout
import okio.Path

class App : yuku.afw.App() {
    /** The storage behind S.getDb(), the display appearance, and the versions. */
    class Services(val applicationContext: `S$storage$1`, val options: AsyncTimeout.Companion, val defaults: Path.Companion)

    companion object {
        lateinit var services: Services

        @Suppress("DEPRECATION")
        fun getAppIdentifierParamsEncoded(): String {
            val packageName = context.packageName
            val versionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode
            return "appPackageName=" + URLEncoder.encode(packageName, "UTF-8") + "&appVersionCode=" + versionCode
        }
    }

    override fun onCreate() {
        super.onCreate()
        services = Services(`S$storage$1`(this), AsyncTimeout, Path)
    }
}
