/*
 * Builds the display settings screen from radio groups, one per setting, each writing its chosen
 * value to preferences. Each group's buttons start checked against the current Appearance. Every
 * change is followed by a run of IsiActivityLambda9 with this fragment and 17.
 */
package yuku.alkitab.base.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import yuku.afw.storage.Preferences
import yuku.alkitab.R
import yuku.alkitab.base.IsiActivityLambda9
import yuku.alkitab.base.storage.Prefkey

class DisplayFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val appearance = Appearance.applied()
        addChoice(root, R.string.pref_background_title, R.array.background_names, Prefkey.backgroundColor, BACKGROUNDS, appearance.backgroundColor)
        addChoice(root, R.string.pref_textSize_title, R.array.text_size_names, Prefkey.textSize, TEXT_SIZES, appearance.textSize.toInt())
        return root
    }

    /**
     * names is the label array and values gives each label's stored value by position, so both
     * must have the same length.
     */
    private fun addChoice(root: LinearLayout, title: Int, names: Int, key: Prefkey, values: IntArray, current: Int) {
        val context = root.context
        root.addView(TextView(context).apply { setText(title) })
        val group = RadioGroup(context)
        context.resources.getStringArray(names).forEachIndexed { i, name ->
            group.addView(RadioButton(context).apply {
                // Button ids are the array resource id plus the index, so checkedId - names gives
                // the index back; example: the third button has id names + 2.
                id = names + i
                text = name
                // A current value found nowhere in values leaves every button unchecked.
                isChecked = values[i] == current
            })
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            Preferences.setInt(key, values[checkedId - names])
            IsiActivityLambda9(this, 17).run()
        }
        root.addView(group)
    }

    private companion object {
        /**
         * Stored colours, in the same order as the background_names labels.
         */
        val BACKGROUNDS = intArrayOf(Color.WHITE, 0xFFF4ECD8.toInt(), Color.BLACK)
        /**
         * Text sizes in the same order as the text_size_names labels.
         */
        val TEXT_SIZES = intArrayOf(14, 16, 20)
    }
}
