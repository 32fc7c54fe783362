/*
 * Stores backup tasks in one SQLite table in a private database file, so the queue survives the
 * process. The database opens on first use from the engine's app context, so SyPhotoBackup.init
 * must have run first. Inserts run in one transaction and write each task's autoincrement row id
 * back into it. Reads return rows ordered by that id, and removal matches on the same id. Every
 * public method is synchronized on the object, so the one shared connection serves a single caller
 * at a time through these methods.
 */
package com.zalvono.syphotobackup.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zalvono.syphotobackup.core.SyPhotoBackup
import com.zalvono.syphotobackup.item.MediaStoreSource

/**
 * The backup queue, stored so that a run stopped half way resumes with the same files.
 */
object BackupQueueDbHelper {
    private const val TABLE = "backup_queue"

    /**
     * Opened on first access. If SyPhotoBackup.init has not run, reading appContext throws because
     * its lateinit field is unset.
     */
    private val database: SQLiteDatabase by lazy {
        object : SQLiteOpenHelper(SyPhotoBackup.appContext, "sy_backup_queue.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // The source column holds the MediaStoreSource ordinal and db_id holds the
                // MediaStore row id.
                db.execSQL(
                    "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, db_id INTEGER NOT NULL, " +
                            "source INTEGER NOT NULL, path TEXT NOT NULL, file_name TEXT NOT NULL)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
    }

    /** In queue order. */
    @Synchronized
    fun getBackupQueue(): List<BackupQueueTable> {
        val queue = mutableListOf<BackupQueueTable>()
        // Column indexes follow this projection: 0 is _id and 4 is file_name. Because _id is
        // AUTOINCREMENT, ordering by it returns tasks in insertion order.
        database.query(TABLE, arrayOf("_id", "db_id", "source", "path", "file_name"), null, null, null, null, "_id")
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // The stored ordinal is mapped back through the enum order. Reordering
                    // MediaStoreSource would send stored rows to the wrong collection, and an
                    // ordinal out of range throws.
                    queue.add(
                        BackupQueueTable(
                            dbId = cursor.getLong(1),
                            source = MediaStoreSource.values()[cursor.getInt(2)],
                            path = cursor.getString(3),
                            fileName = cursor.getString(4),
                            id = cursor.getLong(0)
                        )
                    )
                }
            }
        return queue
    }

    /** Stores the tasks at the end of the queue and gives each its row id. */
    @Synchronized
    fun insertBackupQueue(tasks: List<BackupQueueTable>) {
        database.beginTransaction()
        try {
            // insert returns the new row id, or -1 if the row could not be written. The id is set
            // on the caller's object, so those same objects can later be passed to
            // removeBackupQueueTable.
            tasks.forEach { task ->
                task.id = database.insert(TABLE, null, ContentValues().apply {
                    put("db_id", task.dbId)
                    put("source", task.source.ordinal)
                    put("path", task.path)
                    put("file_name", task.fileName)
                })
            }
            database.setTransactionSuccessful()
        } finally {
            // If an exception skips setTransactionSuccessful, this rolls back every insert of the
            // batch.
            database.endTransaction()
        }
    }

    @Synchronized
    fun removeBackupQueueTable(task: BackupQueueTable) {
        // A task that was never inserted still has id 0. It matches no row, because AUTOINCREMENT
        // ids start at 1.
        database.delete(TABLE, "_id = ?", arrayOf(task.id.toString()))
    }

    @Synchronized
    fun clearBackupQueueTable() {
        // A null where clause deletes every row. AUTOINCREMENT keeps its counter, so ids inserted
        // afterwards go on rising from the highest one used.
        database.delete(TABLE, null, null)
    }
}
