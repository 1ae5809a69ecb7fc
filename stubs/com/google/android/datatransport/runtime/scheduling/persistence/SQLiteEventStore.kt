// Stand-in for the transport event store: a critical section runs in one transaction of its database.
package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.sqlite.SQLiteDatabase

class SQLiteEventStore(private val db: SQLiteDatabase) {
    fun interface CriticalSection<T> {
        fun execute(): T
    }

    fun <T> runCriticalSection(section: CriticalSection<T>): T {
        db.beginTransaction()
        try {
            return section.execute().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }
}
