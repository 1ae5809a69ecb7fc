// Stand-in for androidx.transition's value maps.
package androidx.transition

class TransitionValuesMaps {
    @JvmField val mViewValues = HashMap<Any, Any?>()
    @JvmField var mItemIdValues: Any? = null
}
