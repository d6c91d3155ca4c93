/*
 * Maps Chan objects to the CHAN SQLite table for greenDAO, keyed by channelTitle as a TEXT primary
 * key. The Properties ordinals, the column order in createTable, the bind indices and the cursor
 * offsets all describe the same ten-column layout and must change together. Writes go through one
 * of the two bindValues variants. Reads come back through readEntity, either into a new Chan or
 * into an existing one, with Boolean columns stored as 0 or 1 integers.
 */
package com.galtevel.playersub.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChanDao extends AbstractDao<Chan, String> {

    /**
     * Table name, matching the quoted name used in the create and drop statements.
     */
    public static final String TABLENAME = "CHAN";

    /**
     * Properties of entity Chan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column ordinal used as a cursor offset; only ChannelTitle passes
         * true, marking it as the primary key.
         */
        public final static Property ChannelTitle = new Property(0, String.class, "channelTitle", true, "CHANNEL_TITLE");
        public final static Property ChannelId = new Property(1, Long.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelUrl = new Property(2, String.class, "channelUrl", false, "CHANNEL_URL");
        public final static Property ChannelThumbnail = new Property(3, String.class, "channelThumbnail", false, "CHANNEL_THUMBNAIL");
        public final static Property CatId = new Property(4, Long.class, "catId", false, "CAT_ID");
        public final static Property IsFavorite = new Property(5, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(6, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(7, Boolean.class, "adult", false, "ADULT");
        public final static Property Tv_archive = new Property(8, Integer.class, "tv_archive", false, "TV_ARCHIVE");
        public final static Property Tv_archive_duration = new Property(9, Long.class, "tv_archive_duration", false, "TV_ARCHIVE_DURATION");
    }


    /**
     * greenDAO hands both constructors the table metadata in DaoConfig; the session form also
     * links the DAO to a DaoSession.
     */
    public ChanDao(DaoConfig config) {
        super(config);
    }
    
    public ChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER, since SQLite has no boolean column type; each trailing
        // index gives the cursor offset that readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAN\" (" + //
                "\"CHANNEL_TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 0: channelTitle
                "\"CHANNEL_ID\" INTEGER," + // 1: channelId
                "\"CHANNEL_URL\" TEXT," + // 2: channelUrl
                "\"CHANNEL_THUMBNAIL\" TEXT," + // 3: channelThumbnail
                "\"CAT_ID\" INTEGER," + // 4: catId
                "\"IS_FAVORITE\" INTEGER," + // 5: isFavorite
                "\"IS_LOCK\" INTEGER," + // 6: isLock
                "\"ADULT\" INTEGER," + // 7: adult
                "\"TV_ARCHIVE\" INTEGER," + // 8: tv_archive
                "\"TV_ARCHIVE_DURATION\" INTEGER);"); // 9: tv_archive_duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chan entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            // Bind indices are 1-based while cursor offsets are 0-based, so column 0,
            // channelTitle, binds at 1.
            stmt.bindString(1, channelTitle);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // True is written as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer tv_archive = entity.getTv_archive();
        if (tv_archive != null) {
            stmt.bindLong(9, tv_archive);
        }
 
        Long tv_archive_duration = entity.getTv_archive_duration();
        if (tv_archive_duration != null) {
            stmt.bindLong(10, tv_archive_duration);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chan entity) {
        // Same binding as the SQLiteStatement variant, but through greenDAO's own
        // DatabaseStatement type; the two must stay in step.
        stmt.clearBindings();
 
        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(1, channelTitle);
        }
 
        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(2, channelId);
        }
 
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(3, channelUrl);
        }
 
        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(4, channelThumbnail);
        }
 
        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(5, catId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(6, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(7, isLock ? 1L: 0L);
        }
 
        Boolean adult = entity.getAdult();
        if (adult != null) {
            stmt.bindLong(8, adult ? 1L: 0L);
        }
 
        Integer tv_archive = entity.getTv_archive();
        if (tv_archive != null) {
            stmt.bindLong(9, tv_archive);
        }
 
        Long tv_archive_duration = entity.getTv_archive_duration();
        if (tv_archive_duration != null) {
            stmt.bindLong(10, tv_archive_duration);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, the channel title, read as a string or null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Chan readEntity(Cursor cursor, int offset) {
        // Each column is read as null when it is SQL NULL, so a Chan loaded from a row with no
        // IS_FAVORITE value gets null, not the false default.
        Chan entity = new Chan( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // channelTitle
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelThumbnail
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // catId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFavorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isLock
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // adult
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // tv_archive
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // tv_archive_duration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Chan entity, int offset) {
        // Fills an existing Chan from the cursor, including setting fields to null for NULL
        // columns, instead of building a new object.
        entity.setChannelTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChannelUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCatId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsLock(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAdult(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTv_archive(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTv_archive_duration(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Chan entity, long rowId) {
        // The key is the title, not the SQLite row id, so rowId is ignored and the entity's own
        // title is returned.
        return entity.getChannelTitle();
    }
    
    @Override
    public String getKey(Chan entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getChannelTitle();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chan entity) {
        // An entity with a null title counts as having no key; the primary key column is NOT NULL,
        // so such a row cannot be stored.
        return entity.getChannelTitle() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity to refresh existing entities in place and allows updates by key.
        return true;
    }
    
}
