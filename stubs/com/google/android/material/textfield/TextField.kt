// Stand-in for Material's text field and its end icon delegates.
package com.google.android.material.textfield

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout

class TextInputLayout(context: Context) : LinearLayout(context) {
    var editText: EditText? = null
}

/** Shows or hides the clear icon. */
class ClearTextEndIconDelegate(val endIcon: View) {
    fun animateIcon(show: Boolean) {
        // Sets alpha at once; Material animates a fade and scale.
        endIcon.alpha = if (show) 1f else 0f
    }
}

class DropdownMenuEndIconDelegate(val autoCompleteTextView: AutoCompleteTextView) {
    var endIconChecked = false
        private set
    var dropdownPopupDirty = false

    fun setEndIconChecked(checked: Boolean) {
        endIconChecked = checked
    }
}
