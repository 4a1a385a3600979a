/*
 * Caches one JSON string in a single-column SQLite table behind a shared helper. Callers get the
 * helper through getOrCreate, write with saveJson and read back through the json property. Every
 * access goes through readableDatabase, which SQLiteOpenHelper opens on demand, running onCreate
 * when the database file is first created.
 */
package com.vallelia.news.splashlibrary.cache

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class JsonCacheDatabase(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {
    companion object {
        private const val TABLE_NAME = "JSON_CACHE"
        private const val COLUMN_JSON = "JSON"
        val DB_VERSION = 1
        val DB_NAME = "IDO_SPLASH_JSON_CACHE.db"

        var instance: JsonCacheDatabase? = null

        /**
         * Only the first call builds the helper; later calls return it and ignore their arguments,
         * so a different name or version passed afterwards has no effect. The null check is
         * repeated inside the lock so two threads that pass the outer check together still create
         * one instance.
         */
        fun getOrCreate(
            context: Context?,
            name: String?,
            factory: SQLiteDatabase.CursorFactory?,
            version: Int
        ): JsonCacheDatabase {
            if (instance == null) {
                synchronized(JsonCacheDatabase::class) {
                    if (instance == null) {
                        instance = JsonCacheDatabase(context, name, factory, version)
                    }
                }
            }

            return instance!!
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        val sb = StringBuffer("CREATE TABLE ")
        sb.append(TABLE_NAME)
        sb.append(" (")
        sb.append(COLUMN_JSON)
        sb.append(" TEXT NOT NULL)")
        db.execSQL(sb.toString())
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {

    }


    fun closeDatabase() {
        if (readableDatabase != null && readableDatabase.isOpen) {
            readableDatabase.close()
        }
    }


    // Only the latest JSON is kept: the table is cleared before each insert.
    fun saveJson(json: String) {
        val values = ContentValues()
        values.put(COLUMN_JSON, json)
        clearTable()
        val statu = readableDatabase.insert(TABLE_NAME, null, values)
        // insert returns the new row id, or -1 when the insert fails.
        Log.e("增加", statu.toString())
    }

    fun clearTable() {
        readableDatabase.execSQL("delete from $TABLE_NAME")
    }


    val json: String?
        get() {
            // All rows are read with no filter. saveJson leaves at most one row, so the first row
            // is the current JSON, and the getter returns null when the table is empty.
            val cursor = readableDatabase.query(
                TABLE_NAME, null, null, null,
                null, null, null
            )
            var json: String? = null
            if (cursor.count > 0) {
                cursor.moveToFirst()
                json = cursor.getString(cursor.getColumnIndex(COLUMN_JSON))
            }
            cursor.close()
            return json
        }


}
