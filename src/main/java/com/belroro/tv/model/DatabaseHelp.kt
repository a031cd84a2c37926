/*
 * Keeps one process-wide ORMLite helper for belroro.db at version 1, and creates the
 * cache_file_info table when the file is first made.
 */
package com.belroro.tv.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

class DatabaseHelp private constructor(context: Context?) :
    OrmLiteSqliteOpenHelper(context, "belroro.db", null, 1) {

    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        TableUtils.createTable(connectionSource, CacheFile::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private var help: DatabaseHelp? = null

        @Synchronized
        fun getHelp(context: Context?): DatabaseHelp =
            help ?: DatabaseHelp(context?.applicationContext).also { help = it }
    }
}
