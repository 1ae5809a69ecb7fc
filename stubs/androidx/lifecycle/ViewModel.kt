// Stand-in for androidx.lifecycle: view models kept by name in their owner's store.
package androidx.lifecycle

import kotlin.reflect.KClass

abstract class ViewModel

/**
 * Has no clear(), unlike the library's store.
 */
class ViewModelStore {
    internal val viewModels = HashMap<String, ViewModel>()
}

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}

class ViewModelProvider(private val owner: ViewModelStoreOwner) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T : ViewModel> get(modelClass: KClass<T>): T =
        owner.viewModelStore.viewModels.getOrPut(modelClass.java.name) { modelClass.java.getDeclaredConstructor().newInstance() } as T
}
