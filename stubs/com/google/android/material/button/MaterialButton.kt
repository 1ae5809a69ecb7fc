// Stand-in for Material's button: a checkable button; its synthetic lambda toggles it.
package com.google.android.material.button

import android.content.Context
import android.widget.CompoundButton

/**
 * Always checkable; Material's toggles only when checkable.
 */
class MaterialButton(context: Context) : CompoundButton(context) {
    companion object {
        @JvmStatic
        fun `$r8$lambda$sTDU5mTMH_dVAgylGXPenYNnUDs`(button: MaterialButton) = button.toggle()
    }
}
