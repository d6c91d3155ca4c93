/*
 * Stores VodChan rows in VOD_CHAN in eleven columns, keyed by CHANNEL_ID instead of the _id column
 * the other DAOs use. bindValues writes the fields into statement slots 1 to 11, and readEntity
 * reads cursor columns offset to offset+10 in the same order. Column order in createTable,
 * Properties, bindValues and readEntity must stay aligned. Boolean fields are stored as INTEGER 1
 * or 0 and read back as nonzero means true, with NULL kept as null. updateKeyAfterInsert writes
 * the row id into channelId.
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
 * DAO for table "VOD_CHAN".
*/
public class VodChanDao extends AbstractDao<VodChan, Long> {

    /**
     * The table name used by createTable and dropTable, exposed as a constant.
     */
    public static final String TABLENAME = "VOD_CHAN";

    /**
     * Properties of entity VodChan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * channelId is the primary key and maps to CHANNEL_ID; its ordinal 0 is the column readKey
         * reads.
         */
        public final static Property ChannelId = new Property(0, Long.class, "channelId", true, "CHANNEL_ID");
        public final static Property ChannelTitle = new Property(1, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static Property ChannelType = new Property(2, String.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property ChannelUrl = new Property(3, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnails = new Property(4, String.class, "channelThumbnails", false, "CHANNEL_THUMBNAILS");
        /**
         * CAT_ID is a plain INTEGER with no foreign-key constraint, so nothing in the table ties
         * it to an existing row.
         */
        public final static Property CatId = new Property(5, Long.class, "catId", false, "CAT_ID");
        public final static Property Series = new Property(6, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(7, String.class, "sets", false, "SETS");
        /**
         * IsFavorite, IsLock and Adult are Boolean properties backed by INTEGER columns, so a
         * query must compare them with true or false, which are stored as 1 and 0.
         */
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(10, Boolean.class, "adult", false, "ADULT");
    }


    public VodChanDao(DaoConfig config) {
        super(config);
    }
    
    public VodChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHANNEL_ID is INTEGER PRIMARY KEY, the SQLite rowid, so a channelId bound as NULL gets
        // an id chosen by SQLite, and a given id is stored as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN\" (" + //
                "\"CHANNEL_ID\" INTEGER PRIMARY KEY ," + // 0: channelId
                "\"CHANNEL_TITLE\" TEXT," + // 1: channelTitle
                "\"CHANNEL_TYPE\" TEXT," + // 2: channelType
                "\"CHANNEL_URL\" TEXT," + // 3: channelUrl
                "\"CHANNEL_THUMBNAILS\" TEXT," + // 4: channelThumbnails
                "\"CAT_ID\" INTEGER," + // 5: catId
                "\"SERIES\" TEXT," + // 6: series
                "\"SETS\" TEXT," + // 7: sets
                "\"IS_FAVORITE\" INTEGER," + // 8: isFavorite
                "\"IS_LOCK\" INTEGER," + // 9: isLock
                "\"ADULT\" INTEGER);"); // 10: adult
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChan entity) {
        // The statement is reused and every null field skips its bind, so without this clear a
        // previous entity's value would stay in that slot.
        stmt.clearBindings();
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            // A set channelId becomes the row key, so a plain insert of an id that already exists
            // fails on the primary-key constraint, and a null one lets SQLite assign it.
            stmt.bindLong(1, channelId);
        }
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(3, channelType);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            // A null catId leaves CAT_ID as NULL rather than 0.
            stmt.bindLong(6, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Example: isFavorite true binds 1, false binds 0, and null leaves the slot NULL, so
            // all three states survive a round trip.
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            // Adult follows the same three-state mapping as isFavorite and isLock.
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChan entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // both overloads must bind the same eleven slots.
        stmt.clearBindings();
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(1, channelId);
        }
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }
 
        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(3, channelType);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(4, channelUrl);
        }
 
        String channelThumbnails = entity.getChannelThumbnails();
        if (channelThumbnails != null) {
            stmt.bindString(5, channelThumbnails);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(6, catId);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(7, series);
        }
 
        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(8, sets);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(10, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(11, adult ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset, the CHANNEL_ID position, and gives null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodChan readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties ordinal order, with isNull checked first so NULL gives
        // Java null instead of 0 or false.
        VodChan entity = new VodChan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // channelId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelThumbnails
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // catId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // series
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sets
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isFavorite
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isLock
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // adult
        );
        // The Boolean columns were read as getShort(...) != 0, so a stored 1 gives true, 0 gives
        // false, and any other nonzero value also gives true.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodChan entity, int offset) {
        // Refills an existing entity in place, using the same column order and Boolean rule as the
        // constructing readEntity.
        entity.setChannelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelThumbnails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSeries(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSets(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NULL stays null instead of turning into false, so an unset flag still differs from a
        // cleared one.
        entity.setIsFavorite(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsLock(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAdult(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VodChan entity, long rowId) {
        // Example: inserting a VodChan with null channelId that lands on row 15 sets channelId to
        // 15; if an id was already set, the rowid returned is that same id.
        entity.setChannelId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodChan entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument directly.
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChan entity) {
        // Key presence is judged by channelId alone, so an entity given an id before insert
        // already counts as having a key.
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write changed fields back to the row that has the same
        // CHANNEL_ID.
        return true;
    }
    
}
