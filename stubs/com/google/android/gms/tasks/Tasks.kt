// Stand-in for Play services tasks: a task source completes once; zzb holds one value.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    var isComplete = false
        private set
    var result: T? = null
        private set

    fun trySetResult(value: T): Boolean {
        if (isComplete) return false
        result = value
        isComplete = true
        return true
    }
}

class zzb(@JvmField val zza: Any?)
