/*
 * Maps HistoryBean to HISTORY_BEAN for greenDAO. Writes go through bindValues, whose parameter
 * indexes follow the column order; reads go through readKey and readEntity, which use the same
 * order from a cursor offset. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity, and getKey and hasKey use that id to tell stored rows from new ones.
 */
package com.norberia.calculators.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.norberia.calculators.bean.HistoryBean;

/**
 * DAO for table "HISTORY_BEAN", written as greenDAO's generator writes it.
 */
public class HistoryBeanDao extends AbstractDao<HistoryBean, Long> {

    public static final String TABLENAME = "HISTORY_BEAN";

    public static class Properties {
        /**
         * Each Property's ordinal is its column's position, matching the bind indexes minus one
         * and the cursor offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Expression = new Property(1, String.class, "expression", false, "EXPRESSION");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
    }

    public HistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public HistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"EXPRESSION\" TEXT," +
                "\"RESULT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryBean entity) {
        // The statement is reused for many entities; clearing first keeps a null field from
        // inheriting the previous entity's value, since a null leaves its parameter unbound and so
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String expression = entity.getExpression();
        if (expression != null) {
            stmt.bindString(2, expression);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String expression = entity.getExpression();
        if (expression != null) {
            stmt.bindString(2, expression);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is at the offset itself; SQL NULL gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2 in id, expression, result order; each
        // NULL becomes null.
        return new HistoryBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        // Refreshes an existing object in place, as when the identity scope already holds one for
        // this key.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setExpression(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryBean entity, long rowId) {
        // The row id SQLite assigned is written back, so the first insert into an empty table
        // leaves the entity with id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HistoryBean entity) {
        // False for an entity never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
