/*
 * Caches one open helper and one session per database name. getDaoSession creates both on first
 * use; closeConnection clears the sessions' caches, closes the helpers and empties both maps, so
 * the next request opens the database again.
 */
package com.norberia.calculators.dao

import android.content.Context
import org.greenrobot.greendao.query.QueryBuilder

/**
 * Opens each named database once and hands out its session; a closed connection is opened again
 * on the next request.
 */
class DaoManager private constructor() {
    /**
     * init must run before the first getDaoSession, or the lateinit throws; only the application
     * context is kept.
     */
    private lateinit var context: Context
    private val helpers = HashMap<String, DaoMaster.DevOpenHelper>()
    private val sessions = HashMap<String, DaoSession>()

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Synchronized so two threads asking for the same name cannot open two helpers for it.
     */
    @Synchronized
    fun getDaoSession(dbName: String): DaoSession = sessions.getOrPut(dbName) {
        val helper = helpers.getOrPut(dbName) { DaoMaster.DevOpenHelper(context, dbName) }
        // writableDatabase creates the file on first use and, on a schema version change, runs
        // DevOpenHelper's drop-and-recreate.
        DaoMaster(helper.writableDatabase).newSession()
    }

    @Synchronized
    fun closeConnection() {
        // Caches are cleared before the helpers are closed, so no cached entity outlives its
        // connection.
        sessions.values.forEach { it.clear() }
        sessions.clear()
        helpers.values.forEach { it.close() }
        helpers.clear()
    }

    /**
     * These QueryBuilder flags are static, so they switch SQL logging for all queries in the
     * process.
     */
    fun setDebug(debug: Boolean) {
        QueryBuilder.LOG_SQL = debug
        QueryBuilder.LOG_VALUES = debug
    }

    companion object {
        private val instance = DaoManager()

        fun getInstance(): DaoManager = instance
    }
}
