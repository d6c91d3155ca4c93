/*
 * Maps Channel objects to rows of the CHANNEL table for greenDAO, and rows back to Channel
 * objects. Properties, the CREATE TABLE text, the two bindValues methods and both readEntity
 * methods share one column order of sixteen fields, so a column that is added or moved must change
 * in all of them together. The text NAME column is the primary key, so getKey, readKey and
 * updateKeyAfterInsert all return the name rather than the SQLite row id. Booleans are stored as 0
 * or 1 in INTEGER columns, and nulls are kept as SQL NULL in both directions.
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
 * DAO for table "CHANNEL".
*/
public class ChannelDao extends AbstractDao<Channel, String> {

    /**
     * Table name used by greenDAO; createTable and dropTable write the name out literally instead
     * of using this constant.
     */
    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 give the cursor column position relative to the offset, one less than
         * the bind index; the fourth argument true marks Name as the primary key. For example,
         * PackId has ordinal 11, is bound at index 12 and is read from offset + 11.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Ch = new Property(1, String.class, "ch", false, "CH");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Current = new Property(3, String.class, "current", false, "CURRENT");
        public final static Property Start_current = new Property(4, String.class, "start_current", false, "START_CURRENT");
        public final static Property End_current = new Property(5, String.class, "end_current", false, "END_CURRENT");
        public final static Property Desc_current = new Property(6, String.class, "desc_current", false, "DESC_CURRENT");
        public final static Property Next = new Property(7, String.class, "next", false, "NEXT");
        public final static Property Start_next = new Property(8, String.class, "start_next", false, "START_NEXT");
        public final static Property End_next = new Property(9, String.class, "end_next", false, "END_NEXT");
        public final static Property Desc_next = new Property(10, String.class, "desc_next", false, "DESC_NEXT");
        public final static Property PackId = new Property(11, Long.class, "packId", false, "PACK_ID");
        /**
         * Declared as Boolean, so the value can be null as well as true or false; it is stored in
         * an INTEGER column as 1 or 0.
         */
        public final static Property IsFavorite = new Property(12, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(13, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property OpenTimes = new Property(14, Integer.class, "openTimes", false, "OPEN_TIMES");
        public final static Property LastTime = new Property(15, Long.class, "lastTime", false, "LAST_TIME");
    }


    /**
     * Leaves the DAO without a DaoSession; the second constructor attaches one.
     */
    public ChannelDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if CHANNEL already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is NOT NULL, so inserting a Channel whose name is null fails: bindValues leaves
        // index 1 unbound and SQLite treats it as NULL. Two channels with the same name map to one
        // row key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CH\" TEXT," + // 1: ch
                "\"LOGO\" TEXT," + // 2: logo
                "\"CURRENT\" TEXT," + // 3: current
                "\"START_CURRENT\" TEXT," + // 4: start_current
                "\"END_CURRENT\" TEXT," + // 5: end_current
                "\"DESC_CURRENT\" TEXT," + // 6: desc_current
                "\"NEXT\" TEXT," + // 7: next
                "\"START_NEXT\" TEXT," + // 8: start_next
                "\"END_NEXT\" TEXT," + // 9: end_next
                "\"DESC_NEXT\" TEXT," + // 10: desc_next
                "\"PACK_ID\" INTEGER," + // 11: packId
                "\"IS_FAVORITE\" INTEGER," + // 12: isFavorite
                "\"IS_LOCK\" INTEGER," + // 13: isLock
                "\"OPEN_TIMES\" INTEGER," + // 14: openTimes
                "\"LAST_TIME\" INTEGER);"); // 15: lastTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; every channel row is
        // lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    /**
     * Binds a Channel into greenDAO's statement wrapper; it must stay identical to the
     * SQLiteStatement overload below, or rows would differ depending on which statement type
     * greenDAO passes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Statements are reused, so bindings left from the previous entity are cleared first. Any
        // field skipped below because it is null is then bound as NULL instead of keeping an old
        // value.
        stmt.clearBindings();
 
        // Bind indices are 1-based: index n holds the field with Properties ordinal n - 1.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        // Boolean true is stored as 1 and false as 0; a null Boolean leaves the column NULL.
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        // The Integer is widened to long for bindLong; the column is read back through getInt.
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement, with the same indices and the same null
     * handling as the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }
 
        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(5, start_current);
        }
 
        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(6, end_current);
        }
 
        String desc_current = entity.getDesc_current();
        if (desc_current != null) {
            stmt.bindString(7, desc_current);
        }
 
        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(8, next);
        }
 
        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(9, start_next);
        }
 
        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(10, end_next);
        }
 
        String desc_next = entity.getDesc_next();
        if (desc_next != null) {
            stmt.bindString(11, desc_next);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(12, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(13, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(14, isLock ? 1L: 0L);
        }
 
        Integer openTimes = entity.getOpenTimes();
        if (openTimes != null) {
            stmt.bindLong(15, openTimes);
        }
 
        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(16, lastTime);
        }
    }

    /**
     * The key is the text name, not the SQLite row id, so rowId is ignored and the entity's
     * existing name is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        return entity.getName();
    }
    
    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public String getKey(Channel entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity directly, so callers must pass a non-null Channel.
     */
    @Override
    public boolean hasKey(Channel entity) {
        return entity.getName() != null;
    }

    /**
     * Returning true marks Channel as a mutable entity for greenDAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new Channel from one row. The offset is added to every column index so the row can
     * start anywhere in a wider cursor, for example offset 0 for a plain query. Each column that
     * is SQL NULL becomes a Java null.
     */
    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Channel constructor's parameter order, which matches the
        // column order. A boolean column holding 1 reads as true, 0 as false and NULL as null; any
        // other nonzero value also reads as true.
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // current
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_current
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_current
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc_current
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // next
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // start_next
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_next
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc_next
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // packId
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isFavorite
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isLock
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // openTimes
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lastTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Channel from the row at offset, the name included, so
     * afterwards the instance mirrors the stored row exactly, nulls and all.
     */
    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_current(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_current(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc_current(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNext(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart_next(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_next(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDesc_next(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsFavorite(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsLock(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOpenTimes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLastTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /**
     * Reads only the NAME column, the primary key, at offset + 0, and returns null when it is
     * NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    

}
