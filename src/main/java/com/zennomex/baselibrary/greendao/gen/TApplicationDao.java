/*
 * Maps TApplication rows to the TAPPLICATION table, whose text MENU_ID column is the primary key.
 * readEntity builds each entity whole through the three-argument constructor, so the variant that
 * refills an existing object is refused. Because the key is text, an insert does not produce it,
 * and updateKeyAfterInsert hands back the menu id the entity already holds.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennomex.baselibrary.greendao.bean.TApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "TAPPLICATION", keyed by menu id (greenDAO's generated-code shape, by hand).
 */
public class TApplicationDao extends AbstractDao<TApplication, String> {
    public static final String TABLENAME = "TAPPLICATION";

    public static class Properties {
        public static final Property MenuId = new Property(0, String.class, "menuId", true, "MENU_ID");
        public static final Property MenuVersion = new Property(1, String.class, "menuVersion", false, "MENU_VERSION");
        public static final Property MenuDirPath = new Property(2, String.class, "menuDirPath", false, "MENU_DIR_PATH");
    }

    public TApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // MENU_ID is NOT NULL, so inserting an entity whose menu id is null fails with a
        // constraint error instead of receiving a generated key.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TAPPLICATION\" ("
                + "\"MENU_ID\" TEXT PRIMARY KEY NOT NULL ,\"MENU_VERSION\" TEXT,\"MENU_DIR_PATH\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TApplication entity) {
        stmt.clearBindings();
        DaoBinds.bind(stmt, 1, entity.getMenuId());
        DaoBinds.bind(stmt, 2, entity.getMenuVersion());
        DaoBinds.bind(stmt, 3, entity.getMenuDirPath());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TApplication entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public TApplication readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset + 1 and offset + 2 in Properties order, taking the key
        // through readKey.
        return new TApplication(readKey(cursor, offset), DaoBinds.string(cursor, offset + 1), DaoBinds.string(cursor, offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, TApplication entity, int offset) {
        // Any base-class path that refills an existing TApplication ends here and throws.
        throw new UnsupportedOperationException("TApplication is read whole");
    }

    @Override
    protected final String updateKeyAfterInsert(TApplication entity, long rowId) {
        // rowId is ignored because with a text primary key the row id is not the key, so the key
        // stays the menu id.
        return entity.getMenuId();
    }

    @Override
    public String getKey(TApplication entity) {
        return entity != null ? entity.getMenuId() : null;
    }

    @Override
    public boolean hasKey(TApplication entity) {
        return entity.getMenuId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
