package yuku.alkitab.base.compose.goto_

import android.view.View
import androidx.compose.material3.IconKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import yuku.alkitab.R

object GridTabKt {
    val `lambda$2064958383` = ComposableLambdaImpl(2064958383) { composer: Any?, _: Any? -> IconKt.Icon(R.drawable.ic_check, null, composer as GapComposer) }
}

/** Function1 built with a target and an id; id 1: the laid out selected item writes its top into the position state [f0]. */
class `GridTabKt$$ExternalSyntheticLambda14`(private val f0: Any?, private val id: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        (f0 as MutableIntState).intValue = (p1 as View).top
    }
}

class `DialerTabKt$$ExternalSyntheticLambda25`(
    private val index: Int,
    private val selected: MutableState<*>,
    private val expanded: MutableState<*>,
    private val chapterText: MutableState<*>,
    private val verseText: MutableState<*>,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (selected as MutableState<Any?>).value = index
        (expanded as MutableState<Any?>).value = false
        (chapterText as MutableState<Any?>).value = ""
        (verseText as MutableState<Any?>).value = ""
    }
}
