/*
 * Maps VodChannel objects to rows of the VOD_CHANNEL table for greenDAO's AbstractDao, keyed by
 * the name string. Writes and reads follow one fixed column order: the Properties ordinals 0 to 8,
 * the bind indexes 1 to 9 in bindValues, and the cursor positions offset+0 to offset+8 in
 * readEntity. Changing a column means changing all three places and createTable together. Boolean
 * values travel as INTEGER 1 or 0, and null fields are left unbound so they are stored as NULL.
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
 * DAO for table "VOD_CHANNEL".
*/
public class VodChannelDao extends AbstractDao<VodChannel, String> {

    public static final String TABLENAME = "VOD_CHANNEL";

    /**
     * Properties of entity VodChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in a cursor row and is one less than its bind
         * index. The true flag marks NAME as the primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Ch = new Property(1, String.class, "ch", false, "CH");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Actors = new Property(4, String.class, "actors", false, "ACTORS");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property PackId = new Property(6, Long.class, "packId", false, "PACK_ID");
        public final static Property IsFavorite = new Property(7, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(8, Boolean.class, "isLock", false, "IS_LOCK");
    }


    public VodChannelDao(DaoConfig config) {
        super(config);
    }
    
    public VodChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS "VOD_CHANNEL" (...),
        // so calling it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is a TEXT primary key rather than an autoincrement rowid, so the key comes from
        // the entity's name and not from the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHANNEL\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CH\" TEXT," + // 1: ch
                "\"LOGO\" TEXT," + // 2: logo
                "\"DATE\" TEXT," + // 3: date
                "\"ACTORS\" TEXT," + // 4: actors
                "\"DESC\" TEXT," + // 5: desc
                "\"PACK_ID\" INTEGER," + // 6: packId
                "\"IS_FAVORITE\" INTEGER," + // 7: isFavorite
                "\"IS_LOCK\" INTEGER);"); // 8: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChannel entity) {
        // Clearing the bindings first means a null field that is skipped below ends up as NULL,
        // and no value is left over from the statement's previous use.
        stmt.clearBindings();
 
        // A null name stays unbound and goes to SQLite as NULL, which the NOT NULL key column
        // rejects on insert.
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
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(5, actors);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(7, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true is written as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(8, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(9, isLock ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChannel entity) {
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
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(5, actors);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(7, packId);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(8, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(9, isLock ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the NAME column at the row's offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VodChannel readEntity(Cursor cursor, int offset) {
        // The offset lets this row sit at any starting column of the cursor; with offset 0, column
        // 0 is name and column 8 is isLock. Each NULL column becomes a null field, and a stored 1
        // or 0 becomes true or false.
        VodChannel entity = new VodChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actors
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // packId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isFavorite
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isLock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodChannel entity, int offset) {
        // Overwrites every field of an existing entity, including setting to null those fields
        // whose column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActors(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsFavorite(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsLock(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(VodChannel entity, long rowId) {
        // The row id is ignored because the key is the name the caller already set.
        return entity.getName();
    }
    
    @Override
    public String getKey(VodChannel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChannel entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored entities by their name key.
        return true;
    }
    
}
