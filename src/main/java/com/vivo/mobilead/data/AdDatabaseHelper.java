/*
 * Manages one SQLite database through the SQLiteOpenHelper lifecycle. The framework calls onCreate
 * when the database file is new, and calls onUpgrade or onDowngrade when the stored version
 * differs from the one given here, which is 4 by default. Both version-change callbacks run
 * dropTables and then onCreate, so a version change rebuilds the table instead of migrating its
 * rows. createTables and dropTables catch and log their own exceptions, so a failing SQL statement
 * is not thrown out of the lifecycle callbacks.
 */
package com.vivo.mobilead.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    public AdDatabaseHelper(Context context) {
        // Uses the application context so the helper never keeps a short-lived Context such as an
        // Activity alive. The database name is a decoded constant.
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 180));
    }

    public AdDatabaseHelper(Context context, String name) {
        // Raising this default version makes the framework call onUpgrade on existing installs,
        // which drops and recreates the table.
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        // A null CursorFactory makes SQLite use its standard cursor.
        this(context, name, null, version);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Only the table name varies. Every other part of the statement comes from fixed decoded
     * fragments joined in order, so changing the columns means changing those fragments.
     */
    private String buildCreateSql(String tableName) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(StringDecoder.decode(new byte[]{}, 160) + tableName + StringDecryptor.decrypt2(new byte[]{}, 64));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 23) + StringDecryptor.decrypt2(new byte[]{}, 168));
        sqlBuilder.append(StringDecoder.decode(new byte[]{}, 61) + StringDecryptor.decrypt2(new byte[]{}, 251));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 166) + StringDecoder.decode(new byte[]{}, 14));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 206) + StringDecryptor.decrypt2(new byte[]{}, 0));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 185) + StringDecryptor.decrypt2(new byte[]{}, 109));
        sqlBuilder.append(StringDecoder.decode(new byte[]{}, 206) + StringDecoder.decode(new byte[]{}, 57));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 46) + StringDecoder.decode(new byte[]{}, 208));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 171) + StringDecoder.decode(new byte[]{}, 40));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 83) + StringDecryptor.decrypt2(new byte[]{}, 37));
        sqlBuilder.append(StringDecoder.decode(new byte[]{}, 52) + StringDecryptor.decrypt2(new byte[]{}, 8));
        sqlBuilder.append(StringDecryptor.decrypt2(new byte[]{}, 181) + StringDecryptor.decrypt2(new byte[]{}, 105));
        return sqlBuilder.toString();
    }

    /**
     * The table name is appended with no quoting. Its only caller passes a fixed decoded name.
     */
    private String buildDropSql(String tableName) {
        return (StringDecoder.decode(new byte[]{}, 156) + tableName);
    }

    /**
     * The error is logged and swallowed, so onCreate still returns normally. If the statement
     * fails, the table stays missing until the next version change reruns this.
     */
    private void createTables(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(buildCreateSql(StringDecoder.decode(new byte[]{}, 4)));
        } catch (Exception e) {
            LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 40) + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(buildDropSql(StringDecryptor.decrypt2(new byte[]{}, 181)));
        } catch (Exception e) {
            LogUtil.info(StringDecoder.decode(new byte[]{}, 223), StringDecryptor.decrypt2(new byte[]{}, 132) + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            createTables(sqLiteDatabase);
        } catch (Exception e) {
            LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 107), StringDecryptor.decrypt2(new byte[]{}, 236) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before recreating makes the schema match this code after a version rollback.
        // Rows in the dropped table are lost.
        if (newVersion < oldVersion) {
            dropTables(sqLiteDatabase);
            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Uses the same drop-then-recreate path as onDowngrade. For example, going from version 3
        // to 4 migrates nothing and starts with a freshly created table.
        if (newVersion > oldVersion) {
            dropTables(sqLiteDatabase);
            onCreate(sqLiteDatabase);
        }
    }
}
