// Stand-in for Compose's runtime. A composition draws plain Android views into a root, keeps remembered
// values per group path, and composes again when a state that it handed out is written.
package androidx.compose.runtime

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier

interface State<T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

interface MutableIntState {
    var intValue: Int
}

interface Composer {
    companion object {
        /** What rememberedValue gives for a slot that was never written. */
        val Empty = Any()
    }
}

class CompositionLocal<T>(val defaultValue: T)

class SnapshotState<T>(initial: T, private val composer: GapComposer?) : MutableState<T>, MutableIntState {
    override var value = initial
        set(v) {
            if (field != v) {
                field = v
                composer?.invalidate()
            }
        }

    @Suppress("UNCHECKED_CAST")
    override var intValue: Int
        get() = value as Int
        set(v) {
            value = v as T
        }
}

fun <T> mutableStateOf(value: T): MutableState<T> = SnapshotState(value, GapComposer.current)

/** The remembered value of this position, made by [block] the first time or when [invalid]. */
@Suppress("UNCHECKED_CAST")
fun <T> GapComposer.cache(invalid: Boolean, block: () -> T): T {
    val value = rememberedValue()
    if (!invalid && value !== Composer.Empty) return value as T
    return block().also { updateRememberedValue(it) }
}

fun <T> StateFlow<T>.collectAsState(composer: GapComposer): State<T> = composer.cache(false) {
    val state = SnapshotState(value, composer)
    CoroutineScope(Dispatchers.Unconfined).launch { collect { state.value = it } }
    state
}

class GapComposer(val root: ViewGroup, private val content: () -> Unit) : Composer {
    private class Group(val path: String) {
        var slot = 0
        val keys = HashMap<Int, Int>()
    }

    private val slots = HashMap<String, Any?>()
    private val groups = ArrayList<Group>()
    private val locals = HashMap<CompositionLocal<*>, Any?>()
    private var parent = root
    private var invalid = false
    val context: Context get() = root.context

    fun compose() {
        invalid = false
        // Each pass removes and rebuilds every view, unlike Compose, which updates nodes in place.
        // View state such as scroll position therefore starts afresh.
        root.removeAllViews()
        parent = root
        groups.clear()
        groups.add(Group(""))
        locals.clear()
        val outer = current
        current = this
        try {
            content()
        } finally {
            current = outer
        }
    }

    fun invalidate() {
        if (!invalid) {
            invalid = true
            // A write makes the whole root compose again on a later main-looper message, rather
            // than only the scopes that read the state, as in Compose.
            root.post { compose() }
        }
    }

    /**
     * Always true, so every body runs on each pass, whereas Compose skips a group whose parameters
     * are unchanged.
     */
    fun shouldExecute(parametersChanged: Int, flags: Boolean) = true

    fun skipToGroupEnd() {}

    fun startReplaceGroup(key: Int) {
        val group = groups.last()
        groups.add(Group("${group.path}/$key.${group.keys.merge(key, 1, Int::plus)}"))
    }

    fun end(isNode: Boolean) {
        groups.removeAt(groups.size - 1)
    }

    private fun slotKey(slot: Int) = groups.last().path + ":" + slot

    fun rememberedValue(): Any? {
        val key = slotKey(groups.last().slot++)
        return if (key in slots) slots[key] else Composer.Empty
    }

    fun updateRememberedValue(value: Any?) {
        slots[slotKey(groups.last().slot - 1)] = value
    }

    /** Whether [value] differs from the one this position saw last time; remembers it. */
    fun changed(value: Any?): Boolean {
        if (rememberedValue() == value) return false
        updateRememberedValue(value)
        return true
    }

    fun consume(local: CompositionLocal<*>): Any? = if (local in locals) locals[local] else local.defaultValue

    fun <T> provide(local: CompositionLocal<T>, value: T, content: () -> Unit) {
        locals[local] = value
        content()
    }

    fun <V : View> emit(view: V, modifier: Modifier, children: (() -> Unit)? = null): V {
        modifier.applyTo(view)
        parent.addView(view)
        if (children != null) {
            val outer = parent
            parent = view as ViewGroup
            children()
            parent = outer
        }
        return view
    }

    companion object {
        var current: GapComposer? = null
    }
}
