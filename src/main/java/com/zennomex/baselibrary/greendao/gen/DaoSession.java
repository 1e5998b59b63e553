/*
 * Holds one DAO per entity for a single session. Each DAO gets its own copy of the master's
 * config, with an identity scope of the requested type. Each is registered under its entity class,
 * so the base session's generic insert, load and delete calls can find it. The getters return
 * these same instances for the whole life of the session.
 */
package com.zennomex.baselibrary.greendao.gen;

import com.zennomex.baselibrary.greendao.bean.Employee;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.bean.TApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session's DAOs (greenDAO's generated-code shape, written by hand).
 */
public class DaoSession extends AbstractDaoSession {
    private final TApplicationDao tApplicationDao;
    private final EmployeeDao employeeDao;
    private final OftenContactDao oftenContactDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        tApplicationDao = new TApplicationDao(config(daoConfigMap, TApplicationDao.class, type), this);
        employeeDao = new EmployeeDao(config(daoConfigMap, EmployeeDao.class, type), this);
        oftenContactDao = new OftenContactDao(config(daoConfigMap, OftenContactDao.class, type), this);
        registerDao(TApplication.class, tApplicationDao);
        registerDao(Employee.class, employeeDao);
        registerDao(OftenContact.class, oftenContactDao);
    }

    /**
     * Cloning keeps the identity scope per session: every session shares the master's map, so
     * initialising a scope on the original would leak cached entities across sessions.
     * map.get(dao) is non-null for the three DAOs that DaoMaster's constructor registers. Any
     * other class would throw a NullPointerException here.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    public TApplicationDao getTApplicationDao() {
        return tApplicationDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public OftenContactDao getOftenContactDao() {
        return oftenContactDao;
    }
}
