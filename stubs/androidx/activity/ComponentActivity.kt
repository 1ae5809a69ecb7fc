// Stand-in for androidx.activity: an Activity that keeps its ViewModelStore across recreate().
package androidx.activity

import android.app.Activity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import androidx.transition.TransitionValuesMaps

open class ComponentActivity : Activity(), ViewModelStoreOwner {
    private var store: ViewModelStore? = null

    override val viewModelStore: ViewModelStore
        get() = store ?: (lastNonConfigurationInstance as ViewModelStore? ?: ViewModelStore()).also { store = it }

    override fun onRetainNonConfigurationInstance(): Any? = viewModelStore
}

/** A critical section built with a target and an id; id 28 clears the view values of the target's maps. */
class `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(private val target: Any?, private val id: Int) :
    SQLiteEventStore.CriticalSection<Any?> {
    override fun execute(): Any? {
        (target as TransitionValuesMaps).mViewValues.clear()
        return null
    }
}
