package com.melrirex.project628all_tablet_overseas.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1, in the shape the greenDAO generator writes: it registers the five
 * DAOs and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        All628Dao.createTable(db, ifNotExists);
        Home628Dao.createTable(db, ifNotExists);
        More628Dao.createTable(db, ifNotExists);
        Add628Dao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        All628Dao.dropTable(db, ifExists);
        Home628Dao.dropTable(db, ifExists);
        More628Dao.dropTable(db, ifExists);
        Add628Dao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    /** Binds a nullable text column; a null value stays unbound (NULL) after clearBindings. */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(All628Dao.class);
        registerDaoClass(Home628Dao.class);
        registerDaoClass(More628Dao.class);
        registerDaoClass(Add628Dao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** On a schema upgrade, drops every table and creates them again (the cached data is lost). */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
