/*
 * A lazy singleton that opens hippius.db on the first getInstance call and keeps one DaoSession
 * for the life of the process.
 */
package com.zennomex.baselibrary.greendao;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.DaoSession;

/**
 * Holds the one greenDAO session of the app's database.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "hippius.db";
    private static GreenDaoManager instance;
    private final DaoSession daoSession;

    private GreenDaoManager() {
        // Needs Hippius.init to have stored the application context first.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(Hippius.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so that two threads cannot both create the instance and open the database
     * twice.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
