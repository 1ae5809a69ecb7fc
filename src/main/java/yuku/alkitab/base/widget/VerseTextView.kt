package yuku.alkitab.base.widget

import android.content.Context
import android.widget.TextView
import yuku.alkitab.base.`IsiActivity$$ExternalSyntheticLambda9`

class VerseTextView(context: Context) : TextView(context) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        post(`IsiActivity$$ExternalSyntheticLambda9`(this, 21))
    }
}
