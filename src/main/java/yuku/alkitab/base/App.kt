/*
 * Builds App.services in onCreate, after super has set the static context, pairing a Storage bound
 * to this application with the Versions object; services cannot be read before that.
 */
package yuku.alkitab.base

import java.net.URLEncoder
import yuku.alkitab.base.model.Versions

class App : yuku.afw.App() {
    /** The storage behind S.getDb(), and the versions. */
    class Services(val storage: Storage, val versions: Versions)

    companion object {
        lateinit var services: Services

        @Suppress("DEPRECATION")
        fun getAppIdentifierParamsEncoded(): String {
            val packageName = context.packageName
            val versionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode
            // Example: package a.b with version code 7 gives appPackageName=a.b&appVersionCode=7;
            // only the package name is URL-encoded.
            return "appPackageName=" + URLEncoder.encode(packageName, "UTF-8") + "&appVersionCode=" + versionCode
        }
    }

    override fun onCreate() {
        super.onCreate()
        services = Services(Storage(this), Versions)
    }
}
