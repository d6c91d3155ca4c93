/*
 * Maps CatSeries objects to the CAT_SERIES table, whose columns match CAT's: it creates and drops
 * the table, binds an entity's fields into statements, and rebuilds entities from cursor rows. The
 * Properties ordinals, the createTable column list and the readEntity offsets must keep one column
 * order. CATEGORY_ID is the primary key and SQLite's row id, so an entity inserted without an id
 * receives the generated one.
 */
package com.galtevel.playersub.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAT_SERIES".
*/
public class CatSeriesDao extends AbstractDao<CatSeries, Long> {

    public static final String TABLENAME = "CAT_SERIES";

    /**
     * Properties of entity CatSeries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark categoryId as the key; the ordinals follow the column
         * order of createTable.
         */
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "CATEGORY_ID");
        public final static Property CategoryName = new Property(1, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property IsFavorite = new Property(3, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(4, Boolean.class, "isLock", false, "IS_LOCK");
    }


    public CatSeriesDao(DaoConfig config) {
        super(config);
    }
    
    public CatSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing CAT_SERIES table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAT_SERIES\" (" + //
                "\"CATEGORY_ID\" INTEGER PRIMARY KEY ," + // 0: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 1: categoryName
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"IS_FAVORITE\" INTEGER," + // 3: isFavorite
                "\"IS_LOCK\" INTEGER);"); // 4: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT_SERIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatSeries entity) {
        // Leftover values from the last bound entity are cleared, so each null field is written as
        // NULL.
        stmt.clearBindings();
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // Statement parameters count from 1, so each index is the Properties ordinal plus one.
            stmt.bindLong(1, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // The flags go in as 1 for true and 0 for false, since the column is INTEGER.
            stmt.bindLong(4, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(5, isLock ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatSeries entity) {
        // Same steps as the DatabaseStatement overload, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(4, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(5, isLock ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CatSeries readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null value, flags included; otherwise a flag is true when its
        // stored number is non-zero, so 0 gives false and 1 gives true.
        CatSeries entity = new CatSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isFavorite
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isLock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CatSeries entity, int offset) {
        // Overwrites an existing CatSeries in place, reading the same positions as the overload
        // above.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsFavorite(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsLock(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CatSeries entity, long rowId) {
        // The row id SQLite assigns, say 7, becomes categoryId, because CATEGORY_ID is an INTEGER
        // PRIMARY KEY.
        entity.setCategoryId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CatSeries entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatSeries entity) {
        // Expects a non-null entity; it has a key only when categoryId is set.
        return entity.getCategoryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
