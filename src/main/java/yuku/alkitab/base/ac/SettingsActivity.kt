/*
 * Opens the display settings by placing a DisplayFragment over the activity's whole content area.
 */
package yuku.alkitab.base.ac

import android.os.Bundle
import yuku.alkitab.base.ac.base.BaseActivity
import yuku.alkitab.base.settings.DisplayFragment

class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, DisplayFragment()).commit()
    }
}
