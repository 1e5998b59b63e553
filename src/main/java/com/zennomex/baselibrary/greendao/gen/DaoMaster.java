/*
 * Registers the three DAO classes at schema version 1, creates their tables, and builds sessions
 * that share the registered DAO configs. OpenHelper opens the database file at the same version
 * and creates the tables when the file is new. A DaoMaster then wraps the opened Database and
 * hands out sessions from it.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema (greenDAO's generated-code shape, written by hand): creates the tables and
 * opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Order does not matter because no table references another. With ifNotExists false, a second
     * call fails on the tables that already exist.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TApplicationDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        OftenContactDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TApplicationDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(OftenContactDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading one key twice in a session
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on first open.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
}
