/*
 * Wraps the history table of one named database behind insert, delete and update calls that return
 * a success flag, plus list queries over HistoryBean rows. The constructor hands the context to
 * the DaoManager, and each query and write then asks the manager for the DB_NAME session afresh
 * instead of caching it. Every write except insertHistory catches any exception, prints it and
 * returns false, so callers see failure only through the flag. closeConnection and setDebug pass
 * straight through to the manager.
 */
package com.norberia.calculators.dao

import android.content.Context
import android.util.Log
import com.norberia.calculators.bean.HistoryBean

class DaoUtils(context: Context) {

    private val mManager: DaoManager

    init {
        // The manager comes from getInstance and receives the context here, before any method can
        // ask it for a session.
        mManager = DaoManager.getInstance()
        mManager.init(context)
    }

    /**
     * This is recomputed on every read: each access looks up the DB_NAME session and returns its
     * history DAO. Only queryHistoryByParams uses it.
     */
    private val historyInfoDao: HistoryBeanDao
        get() {
            val daoSession = mManager.getDaoSession(DB_NAME)
            return daoSession.historyBeanDao
        }

    /**
     * ----------------------------------Insert---------------------------------

     * 插入一条数据
     * @param history
     * @return 是否插入成功
     */
    fun insertHistory(history: HistoryBean): Boolean {
        val daoSession = mManager.getDaoSession(DB_NAME)
        var flag = false
        // A returned -1 counts as failure and any other value as success. Unlike the other writes,
        // an exception here is not caught and reaches the caller.
        val result = daoSession.historyBeanDao.insert(history)
        flag = result != -1L
        Log.i(TAG, "insert History :" + flag + "-->" + history.toString())
        return flag
    }

    /**
     * 在一个事务中插入多条数据
     * @param historyList
     * @return 是否插入成功
     */
    fun insertMultHistory(historyList: List<HistoryBean>): Boolean {
        var flag = false
        try {
            // All rows go through one runInTx call, so they share one transaction. insertOrReplace
            // makes a row whose key already exists overwrite that row instead of failing. An empty
            // list still returns true.
            mManager.getDaoSession(DB_NAME).runInTx({
                for (history in historyList) {
                    mManager.getDaoSession(DB_NAME).insertOrReplace(history)
                }
            })
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }


    /**
     * -----------------------------------Delete------------------------------

     * 删除一条记录
     * @param history
     * @return 是否删除成功
     */
    fun deleteHistory(history: HistoryBean): Boolean {
        var flag = false
        try {
            val daoSession = mManager.getDaoSession(DB_NAME)
            daoSession.delete(history)
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }


    /**
     * 删除所有数据
     * @return 是否删除成功
     */
    fun deleteAll(): Boolean {
        var flag = false
        try {
            val daoSession = mManager.getDaoSession(DB_NAME)
            // This clears every HistoryBean row in one call rather than deleting rows one by one.
            daoSession.deleteAll(HistoryBean::class.java)
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }


    /**
     * ---------------------------------------Update---------------------------------
     * 修改一条数据
     * @param history
     * @return 是否修改成功
     */
    fun updateHistory(history: HistoryBean): Boolean {
        var flag = false
        try {
            val daoSession = mManager.getDaoSession(DB_NAME)
            daoSession.update(history)
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return flag
    }

    /**
     * --------------------------------------Query---------------------------------
     * 查询所有记录
     */
    fun queryAllHistory(): List<HistoryBean> {
        // This loads every row of the history table with no filter of its own.
        return mManager.getDaoSession(DB_NAME).loadAll<HistoryBean, Long>(HistoryBean::class.java)
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     */
    fun queryHistoryById(key: Long): HistoryBean{
        return mManager.getDaoSession(DB_NAME).load<HistoryBean, Long>(HistoryBean::class.java, key)
    }

    /**
     * 使用native sql进行查询操作 ,示例：
     * queryHistoryByNativeSql("WHERE NAME LIKE ? AND SIGNAL ISNULL", new String[] {"research", "public"});
     */
    fun queryHistoryByNativeSql(sql: String, conditions: Array<String>): List<HistoryBean> {
        // conditions are spread as varargs and bound in order to the ? placeholders in sql, which
        // holds only the clause that follows the select, as the example above shows.
        return mManager.getDaoSession(DB_NAME).queryRaw<HistoryBean, Long>(HistoryBean::class.java, sql, *conditions)
    }

    /**
     * 使用queryRaw进行查询
     * @param where
     * @param param
     */
    fun queryHistoryByParams(where: String, vararg param: String): List<HistoryBean> {
        // This works like queryHistoryByNativeSql but goes through the history DAO property, and
        // it takes the parameters directly as varargs.
        return historyInfoDao.queryRaw(where, *param)
    }



    /**
     * --------------------关闭数据库连接-----------------
     */
    fun closeConnection() {
        mManager.closeConnection()
    }

    fun setDebug(debug: Boolean) {
        mManager.setDebug(debug)
    }

    companion object {

        private val TAG = DaoUtils::class.java.simpleName

        /**
         * Every session lookup in this class uses this one name, so all calls read and write the
         * same database.
         */
        private val DB_NAME = "HistoryDB"
    }
}
