/*
 * A text view that posts IsiActivityLambda9 work with id 21 after every text change.
 */
package yuku.alkitab.base.widget

import android.content.Context
import android.widget.TextView
import yuku.alkitab.base.IsiActivityLambda9

class VerseTextView(context: Context) : TextView(context) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        post(IsiActivityLambda9(this, 21))
    }
}
