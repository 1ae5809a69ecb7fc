/*
 * Makes every activity rebuild itself when the display settings changed while it was in the
 * background.
 */
package yuku.alkitab.base.ac.base

import androidx.fragment.app.FragmentActivity
import yuku.alkitab.base.widget.ConfigurationWrapper

open class BaseActivity : FragmentActivity() {
    /**
     * The counter's value when this activity was built; onResume compares it with the current
     * value.
     */
    private val serialCounter = ConfigurationWrapper.serialCounter.get()

    override fun onResume() {
        super.onResume()
        // A display setting changed since this activity was made.
        if (serialCounter != ConfigurationWrapper.serialCounter.get()) recreate()
    }
}
