/*
 * Boots one activity under Robolectric with preferences and intent extras taken from system
 * properties, then prints the visible text of its views and of any dialog still showing. The
 * activity class comes from the activity property and defaults to IsiActivity. Output is indented
 * by view depth, and checkable views show their state.
 */
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import yuku.afw.storage.Preferences

/** The start of the README: prints the text of every visible view of one activity. */
@RunWith(RobolectricTestRunner::class)
class Start {
    /**
     * Reads a property such as a=1,b=x into pairs, dropping entries without an equals sign;
     * splitting once keeps later equals signs in the value, and values that parse as numbers
     * become Int.
     */
    private fun pairs(property: String) = System.getProperty(property).orEmpty().split(',').filter { '=' in it }.map {
        val (key, value) = it.split('=', limit = 2)
        key to (value.toIntOrNull() ?: value)
    }

    @Test
    fun start() {
        // Preferences are written before the activity exists, so its setup already sees them.
        for ((key, value) in pairs("prefs")) if (value is Int) Preferences.setInt(key, value) else Preferences.setString(key, value as String)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(System.getProperty("activity") ?: "yuku.alkitab.base.IsiActivity") as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), activityClass)
        for ((key, value) in pairs("extras")) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Runs work posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        printTexts(activity.window.decorView, "")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { printTexts(it.window!!.decorView, "dialog: ") }
    }

    private fun printTexts(view: View, indent: String) {
        if (!view.isShown) return
        // Checkable views add on or off; each level indents two more spaces, and a hidden view
        // hides its whole subtree.
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text + if (view is CompoundButton) " [" + (if (view.isChecked) "on" else "off") + "]" else "")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
