// Stand-in for kotlinx.coroutines' internal sharing config: its upstream and context hold any value.
package kotlinx.coroutines.flow

class SharingConfig(val upstream: Any?, val context: Any?)
