// Stand-in for Compose's node chain: a differ holds the nodes that it compares until released.
package androidx.compose.ui.node

class NodeChain {
    class Differ(var before: Any?, var after: Any?) {
        fun release() {
            before = null
            after = null
        }
    }
}
