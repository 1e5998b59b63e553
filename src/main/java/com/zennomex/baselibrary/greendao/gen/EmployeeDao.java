/*
 * Maps Employee objects to the EMPLOYEE table. createTable defines five columns, bindValues writes
 * an entity into an insert or update statement, and readEntity fills one from a cursor row. The
 * base AbstractDao drives these methods and calls updateKeyAfterInsert with the new row id, so the
 * object learns its generated key. Column positions must agree in three places: Properties
 * ordinals, 1-based bind indexes and 0-based cursor offsets.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.Employee;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "EMPLOYEE" (greenDAO's generated-code shape, by hand).
 */
public class EmployeeDao extends AbstractDao<Employee, Long> {
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Ordinals 0 to 4 give each column's position in the row, counted from offset. Id maps to _id
     * and is the only primary-key property.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public static final Property BodyUserInfo = new Property(3, String.class, "bodyUserInfo", false, "BODY_USER_INFO");
        public static final Property BodyTenantInfo = new Property(4, String.class, "bodyTenantInfo", false, "BODY_TENANT_INFO");
    }

    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and a NULL id on insert
        // receives the next value.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"EMPLOYEE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"OWNER_ID\" TEXT,\"USER_ID\" TEXT,"
                + "\"BODY_USER_INFO\" TEXT,\"BODY_TENANT_INFO\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Employee entity) {
        // Cleared first because DaoBinds skips null fields. Without this, a reused statement would
        // keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        DaoBinds.bind(stmt, 1, entity.getId());
        DaoBinds.bind(stmt, 2, entity.getOwnerId());
        DaoBinds.bind(stmt, 3, entity.getUserId());
        DaoBinds.bind(stmt, 4, entity.getBodyUserInfo());
        DaoBinds.bind(stmt, 5, entity.getBodyTenantInfo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Employee entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself, and a NULL _id reads as null.
        return DaoBinds.longValue(cursor, offset);
    }

    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        Employee entity = new Employee();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        entity.setId(DaoBinds.longValue(cursor, offset));
        entity.setOwnerId(DaoBinds.string(cursor, offset + 1));
        entity.setUserId(DaoBinds.string(cursor, offset + 2));
        entity.setBodyUserInfo(DaoBinds.string(cursor, offset + 3));
        entity.setBodyTenantInfo(DaoBinds.string(cursor, offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Employee entity, long rowId) {
        // rowid equals _id here, so the row id from the insert is the key. For example, the first
        // insert into a table that never held a row gives 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Employee entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Employee entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
