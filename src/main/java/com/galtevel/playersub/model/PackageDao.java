/*
 * Maps Package objects to rows of the PACKAGE SQLite table through greenDAO's AbstractDao, keyed
 * by the Long _id column. createTable and dropTable run the DDL. bindValues copies an entity's
 * fields into a statement by 1-based parameter index, and readKey and readEntity copy them back
 * from a cursor by offset plus 0-based column index. The column order in Properties, the CREATE
 * TABLE text, the bind indices and the cursor offsets must all agree, or values land in the wrong
 * columns. Booleans are stored as INTEGER 1 or 0, and null fields stay SQL NULL.
 */
package com.galtevel.playersub.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PackageDao extends AbstractDao<Package, Long> {

    public static final String TABLENAME = "PACKAGE";

    /**
     * Properties of entity Package.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 is the cursor column index readEntity uses, one less than the bind index in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Boolean here but an INTEGER column in the table, written as 1 or 0 by bindValues.
         */
        public final static Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, Boolean.class, "isLock", false, "IS_LOCK");
        public final static Property ParentId = new Property(6, Long.class, "parentId", false, "PARENT_ID");
    }


    public PackageDao(DaoConfig config) {
        super(config);
    }
    
    public PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so repeating it
        // does nothing; with false, SQLite raises an error when PACKAGE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column an alias for the SQLite rowid, so inserting
        // with a null id gets a generated value that updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_FAVORITE\" INTEGER," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER," + // 5: isLock
                "\"PARENT_ID\" INTEGER);"); // 6: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there does nothing instead of
        // failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Package entity, long rowId) {
        // Stores the generated rowid in the entity so later update, delete or getKey calls find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Package entity) {
        // The statement is reused across entities, so clearing first sets every parameter to NULL;
        // without it a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are 1-based: id binds at 1, name at 2, and so on through parentId
            // at 7.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true binds 1 and false binds 0; a null Boolean is skipped and stays NULL, so all
            // three states survive a round trip.
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; the two must
     * change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Package entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(6, isLock ? 1L: 0L);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(7, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so id is read at offset + 0;
        // with offset 3 it comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Package readEntity(Cursor cursor, int offset) {
        // Reads columns in Properties order; a stored INTEGER becomes a Boolean by testing it
        // against 0, so 1 gives true, 0 gives false and NULL gives null.
        Package entity = new Package( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isFavorite
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isLock
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Package entity, int offset) {
        // Refills an existing entity with the same column mapping rather than allocating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setParentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Package entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Package entity) {
        // Unlike getKey, expects a non-null entity; false means no id has been assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
