// Stand-in for coil's disk cache editor: the fields that a key write reads.
package coil.disk

class DiskLruCache {
    class Editor(@JvmField val written: Any?, @JvmField val entry: Any?, @JvmField val `this$0`: Any?, @JvmField val closed: Boolean)
}
