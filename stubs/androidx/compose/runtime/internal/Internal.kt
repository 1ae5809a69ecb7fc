// Stand-in for Compose's composable lambdas: a key and a body taking the composer and a changed mask.
package androidx.compose.runtime.internal

import androidx.compose.runtime.GapComposer

class ComposableLambdaImpl(val key: Int, private val block: Any) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?) = (block as Function2<Any?, Any?, Any?>)(composer, changed)
}

/**
 * The composer is ignored and a new lambda is made each call; Compose remembers it.
 */
fun rememberComposableLambda(key: Int, block: Any, composer: GapComposer) = ComposableLambdaImpl(key, block)
