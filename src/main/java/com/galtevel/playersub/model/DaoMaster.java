/*
 * Ties the nine greenDAO DAOs together: it creates or drops all their tables, registers each DAO
 * class so its config can be shared, and hands out DaoSession objects built from those configs.
 * OpenHelper creates every table when a new database file is opened. DevOpenHelper answers any
 * schema version change by dropping all tables and creating them again, so stored rows do not
 * survive an upgrade.
 */
package com.galtevel.playersub.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; a database stored with a lower version triggers onUpgrade, which
     * in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The DAO for a new entity needs a line here, a line in dropAllTables and a registration
        // in the constructor.
        CatDao.createTable(db, ifNotExists);
        CatSeriesDao.createTable(db, ifNotExists);
        ChanDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        EpgChannelInfoDao.createTable(db, ifNotExists);
        EpgProgrammeInfoDao.createTable(db, ifNotExists);
        PackageDao.createTable(db, ifNotExists);
        VodChanDao.createTable(db, ifNotExists);
        VodChannelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CatDao.dropTable(db, ifExists);
        CatSeriesDao.dropTable(db, ifExists);
        ChanDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        EpgChannelInfoDao.dropTable(db, ifExists);
        EpgProgrammeInfoDao.dropTable(db, ifExists);
        PackageDao.dropTable(db, ifExists);
        VodChanDao.dropTable(db, ifExists);
        VodChannelDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening a writable database first runs onCreate or onUpgrade when needed, so an older
        // file is emptied before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase and delegates to the Database
        // constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that newSession hands to DaoSession; a DAO
        // missing here gets no entry in daoConfigMap.
        registerDaoClass(CatDao.class);
        registerDaoClass(CatSeriesDao.class);
        registerDaoClass(ChanDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(EpgChannelInfoDao.class);
        registerDaoClass(EpgProgrammeInfoDao.class);
        registerDaoClass(PackageDao.class);
        registerDaoClass(VodChanDao.class);
        registerDaoClass(VodChannelDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope keeps one object per key within the session, so loading the same row twice
        // gives the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to skip that
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Ignores the two versions and always drops with ifExists true, so missing tables
            // cause no failure, then recreates the schema empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
