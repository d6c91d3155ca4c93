/*
 * Stores EpgChannelInfo rows in EPG_CHANNEL_INFO in three columns: the _id key, CHANNEL_ID and
 * DISPLAY_NAME. On writes, bindValues copies the entity's fields into statement slots 1 to 3. On
 * reads, readEntity takes cursor columns offset to offset+2 in the same order. Column order in
 * createTable, Properties, bindValues and readEntity must therefore stay aligned. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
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
 * DAO for table "EPG_CHANNEL_INFO".
*/
public class EpgChannelInfoDao extends AbstractDao<EpgChannelInfo, Long> {

    public static final String TABLENAME = "EPG_CHANNEL_INFO";

    /**
     * Properties of entity EpgChannelInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position that the readEntity offsets rely on; Id is flagged as
         * primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
    }


    public EpgChannelInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EpgChannelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite is the rowid, so inserting with a null id
        // lets SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_CHANNEL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"DISPLAY_NAME\" TEXT);"); // 2: displayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_CHANNEL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgChannelInfo entity) {
        // The statement is reused across entities, and a null field skips its bind, so without
        // this clear the previous entity's value would stay in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, which makes SQLite assign the next rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgChannelInfo entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // both overloads must bind the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code can read
        // them when they do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EpgChannelInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong or getString on a NULL column
        // would not give a Java null for the Long key.
        EpgChannelInfo entity = new EpgChannelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // displayName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EpgChannelInfo entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EpgChannelInfo entity, long rowId) {
        // Example: inserting an entity whose id is null and getting row 42 back sets id to 42, so
        // later updates and deletes can find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EpgChannelInfo entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgChannelInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write a changed entity back to its row by key.
        return true;
    }
    
}
