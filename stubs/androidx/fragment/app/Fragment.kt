// Stand-in for androidx fragments: a committed fragment makes its view in its activity's container.
package androidx.fragment.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.ComponentActivity

open class Fragment {
    var activity: FragmentActivity? = null
        internal set

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null
}

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager = FragmentManager(this)
}

class FragmentManager(private val activity: FragmentActivity) {
    fun beginTransaction() = FragmentTransaction(activity)
}

class FragmentTransaction(private val activity: FragmentActivity) {
    private val replaced = ArrayList<Pair<Int, Fragment>>()

    fun replace(containerViewId: Int, fragment: Fragment) = apply { replaced.add(containerViewId to fragment) }

    /**
     * Runs at once; the library's commit schedules the transaction to run later.
     */
    fun commit(): Int {
        for ((containerViewId, fragment) in replaced) {
            val container = activity.findViewById<ViewGroup>(containerViewId)
            fragment.activity = activity
            container.removeAllViews()
            container.addView(fragment.onCreateView(activity.layoutInflater, container, null))
        }
        // Always 0; the library returns a negative number when addToBackStack was not called.
        return 0
    }
}
