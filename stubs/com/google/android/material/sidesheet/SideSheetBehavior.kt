// Stand-in for Material's side sheet behavior: it holds the sheet's state (2 settling, 0 none here).
package com.google.android.material.sidesheet

import android.view.View

class SideSheetBehavior<V : View> {
    var state = 0
}
