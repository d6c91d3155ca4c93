/*
 * Stores EpgProgrammeInfo rows in EPG_PROGRAMME_INFO in six columns: the _id key, START_TIME,
 * STOP_TIME, CHANNEL_S, TITLE and DESC. bindValues writes the fields into statement slots 1 to 6,
 * and readEntity reads cursor columns offset to offset+5 in the same order. Column order in
 * createTable, Properties, bindValues and readEntity must stay aligned. updateKeyAfterInsert
 * writes the new row id back into the entity after an insert. Times are stored as the raw strings,
 * so ordering by START_TIME is text ordering.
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
 * DAO for table "EPG_PROGRAMME_INFO".
*/
public class EpgProgrammeInfoDao extends AbstractDao<EpgProgrammeInfo, Long> {

    public static final String TABLENAME = "EPG_PROGRAMME_INFO";

    /**
     * Properties of entity EpgProgrammeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 are the column positions that readEntity uses as offsets; Id is the
         * primary key on _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TEXT column, so comparisons are by string: two times in the yyyyMMddHHmmss form with the
         * same zone offset compare chronologically, but with different offsets they do not.
         */
        public final static Property StartTime = new Property(1, String.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(2, String.class, "stopTime", false, "STOP_TIME");
        /**
         * Filtering on this property with the channel's string id, as in ChannelS.eq(channelId),
         * selects that channel's programmes.
         */
        public final static Property ChannelS = new Property(3, String.class, "channelS", false, "CHANNEL_S");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
    }


    public EpgProgrammeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EpgProgrammeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is quoted, which keeps a keyword-like name such as DESC usable as a column;
        // _id is INTEGER PRIMARY KEY, so SQLite picks it when it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_PROGRAMME_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_TIME\" TEXT," + // 1: startTime
                "\"STOP_TIME\" TEXT," + // 2: stopTime
                "\"CHANNEL_S\" TEXT," + // 3: channelS
                "\"TITLE\" TEXT," + // 4: title
                "\"DESC\" TEXT);"); // 5: desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_PROGRAMME_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgProgrammeInfo entity) {
        // The statement is reused and null fields skip their bind, so clearing keeps values from
        // the previous entity out of those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, and SQLite then assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // The time string is stored exactly as parsed, with no conversion to a timestamp.
            stmt.bindString(2, startTime);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(3, stopTime);
        }
 
        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(4, channelS);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            // A programme with no desc gets a NULL in DESC, which readEntity turns back into null.
            stmt.bindString(6, desc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgProgrammeInfo entity) {
        // Same binding as the DatabaseStatement overload, for the SQLiteStatement path; both
        // overloads must bind the same six slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(3, stopTime);
        }
 
        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(4, channelS);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so it need not be column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EpgProgrammeInfo readEntity(Cursor cursor, int offset) {
        // isNull is tested before each get so that NULL columns come back as Java null, not 0 or
        // another value.
        EpgProgrammeInfo entity = new EpgProgrammeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stopTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelS
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // desc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EpgProgrammeInfo entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStopTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelS(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EpgProgrammeInfo entity, long rowId) {
        // Example: inserting a parsed programme with null id that lands on row 7 sets id to 7, so
        // later updates and deletes find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EpgProgrammeInfo entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgProgrammeInfo entity) {
        // A parsed programme that has not been inserted has a null id, so this returns false for
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write a changed programme back to its row by key.
        return true;
    }
    
}
