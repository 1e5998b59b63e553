package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.OftenContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "OFTEN_CONTACT" (greenDAO's generated-code shape, by hand).
 */
public class OftenContactDao extends AbstractDao<OftenContact, Long> {
    public static final String TABLENAME = "OFTEN_CONTACT";

    /**
     * Ordinal n is the column at offset + n in a cursor row. Only Id is the primary key, stored in
     * _id.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public static final Property EmployeeId = new Property(3, String.class, "employeeId", false, "EMPLOYEE_ID");
        public static final Property TenantId = new Property(4, String.class, "tenantId", false, "TENANT_ID");
    }

    public OftenContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Because _id is INTEGER PRIMARY KEY, it is the rowid, and inserting with it NULL lets
        // SQLite assign the value.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"OFTEN_CONTACT\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"OWNER_ID\" TEXT,\"USER_ID\" TEXT,"
                + "\"EMPLOYEE_ID\" TEXT,\"TENANT_ID\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OftenContact entity) {
        // Required because null fields are skipped rather than bound. A statement reused for
        // another entity would otherwise send that entity's old value where NULL belongs.
        stmt.clearBindings();
        DaoBinds.bind(stmt, 1, entity.getId());
        DaoBinds.bind(stmt, 2, entity.getOwnerId());
        DaoBinds.bind(stmt, 3, entity.getUserId());
        DaoBinds.bind(stmt, 4, entity.getEmployeeId());
        DaoBinds.bind(stmt, 5, entity.getTenantId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OftenContact entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when _id is NULL.
        return DaoBinds.longValue(cursor, offset);
    }

    @Override
    public OftenContact readEntity(Cursor cursor, int offset) {
        OftenContact entity = new OftenContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OftenContact entity, int offset) {
        entity.setId(DaoBinds.longValue(cursor, offset));
        entity.setOwnerId(DaoBinds.string(cursor, offset + 1));
        entity.setUserId(DaoBinds.string(cursor, offset + 2));
        entity.setEmployeeId(DaoBinds.string(cursor, offset + 3));
        entity.setTenantId(DaoBinds.string(cursor, offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(OftenContact entity, long rowId) {
        // Stores the new rowid as the id. For example, an insert that SQLite assigns rowid 7
        // leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OftenContact entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OftenContact entity) {
        // Entities without an id are treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
