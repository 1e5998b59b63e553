/*
 * Helpers the DAOs use to bind entity fields to statement parameters and to read them back from
 * cursor columns, mapping SQL NULL to Java null in both directions.
 */
package com.zennomex.baselibrary.greendao.gen;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Null-aware column binding and reading shared by the DAOs.
 */
final class DaoBinds {
    private DaoBinds() {
    }

    /**
     * A null value is left unbound, so it relies on the caller's clearBindings to reach SQLite as
     * NULL.
     */
    static void bind(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void bind(DatabaseStatement stmt, int index, Long value) {
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    /**
     * Checks isNull first because getString on a NULL column would not tell an empty value from a
     * missing one.
     */
    static String string(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Long longValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
