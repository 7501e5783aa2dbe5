/*
 * Persists DNS resolution records in a SQLite database. Each row holds a record's host, its IP
 * list joined into one string, key, timestamp, IP type, ttl and source. save and saveAll insert a
 * record whose sequence is -1 and write the new row id back into it; any other sequence updates
 * the matching row. queryAll turns rows back into records, deleteAll removes records by sequence,
 * and deleteExpired drops rows older than the configured cache time. Each public operation opens
 * the database itself, logs failures only when tracing is enabled, never rethrows, and closes the
 * database in finally.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * 域名-ip列表--ttl数据库
 */
public class DnsCacheDatabase extends SQLiteOpenHelper {
    /*
     * 数据库名
     */
    private final String dbName;
    /** 数据库表名 */
    private static final String tableName = null;

    public static class Columns {
        public static final String id = null;
        public static final String host = null;
        public static final String ips = null;
        public static final String status = null;
        public static final String expireTime = null;
        public static final String createTime = null;
        public static final String version = null;
        public static final String netType = null;
        public static final String ipType = null;
        public static final String ttl = null;
        public static final String extra = null;
    }

    /** 主键 */
    private static final String keyColumn = null;

    /**
     * The file name starts with a decoded prefix. A separator plus the app id, and a separator
     * plus the second argument, are each appended only when non-empty, and a decoded suffix ends
     * the name. Different app ids therefore get separate database files, and with both arguments
     * empty the name is just prefix plus suffix. No cursor factory is passed.
     */
    public DnsCacheDatabase(Context context, String dbNameAppId, String dbNameWithSeparator) {
        super(context, StringDecryptor.decrypt2(new byte[]{}, 229)
                        + (TextUtils.isEmpty(dbNameAppId) ? "" : StringDecryptor.decrypt2(new byte[]{}, 60) + dbNameAppId)
                        + (TextUtils.isEmpty(dbNameWithSeparator) ? "" : StringDecryptor.decrypt2(new byte[]{}, 64) + dbNameWithSeparator)
                        + StringDecoder.decode(new byte[]{}, 61),
                null, DATABASE_VERSION);
        // In the code shown, dbName appears only in the log messages of the operations below.
        dbName = StringDecoder.decode(new byte[]{}, 144) + dbNameAppId;
    }

    /**
     * SQLiteOpenHelper compares this with the version stored in an existing file. It calls
     * onUpgrade when the stored version is lower and onDowngrade when it is higher.
     */
    private static final int DATABASE_VERSION = 2;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure of the creation statement is logged and swallowed, so the helper still treats
        // the database as created at the current version.
        try {
            String sql = StringDecoder.decode(new byte[]{}, 52);
            db.execSQL(sql);
        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 149),
                        StringDecryptor.decrypt2(new byte[]{}, 156) + dbName,
                        e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One decoded statement runs inside its own transaction and is committed. onCreate then
        // runs the creation statement again, within the same try block.
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL(StringDecryptor.decrypt2(new byte[]{}, 19));
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 201),
                            StringDecoder.decode(new byte[]{}, 94) + dbName,
                            e);
                }
            }
        }
    }

    /**
     * Left empty so that opening a file written by a newer version keeps its data as is. The
     * SQLiteOpenHelper default throws on downgrade instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*
     * 将DNS解析的一条记录插入或更新到数据库中
     *
     * @param entry 插入数据库的一条解析记录
     */
    public void save(DnsRecord entry) {
        // Writes a single record without a transaction; the database is opened and closed around
        // this one write.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            final ContentValues cv = new ContentValues();
            cv.put(StringDecryptor.decrypt2(new byte[]{}, 52), entry.getHost());
            // The IP array is stored as one string via NetUtils.join, and queryAll splits it back
            // with NetUtils.splitToArray.
            cv.put(StringDecryptor.decrypt2(new byte[]{}, 14), NetUtils.join(entry.getIps()));
            cv.put(StringDecoder.decode(new byte[]{}, 193), entry.getKey());
            cv.put(StringDecoder.decode(new byte[]{}, 71), Long.valueOf(entry.getTimestamp()));
            cv.put(StringDecoder.decode(new byte[]{}, 253), Integer.valueOf(entry.getIpType()));
            cv.put(StringDecoder.decode(new byte[]{}, 141), Integer.valueOf(entry.getTtl()));
            cv.put(StringDecoder.decode(new byte[]{}, 76), Integer.valueOf(entry.getSource()));
            // A sequence of -1 means the record has never been stored. For example, if insert
            // returns row id 5, the record's sequence becomes 5, and the next save of that record
            // takes the update branch.
            if (entry.getSequence() == -1) {
                long id = db.insert(StringDecoder.decode(new byte[]{}, 26), null, cv);
                entry.setSequence(id);

            } else {
                // The record's sequence is bound as a string argument of the selection, so only
                // its row is changed.
                db.update(StringDecryptor.decrypt2(new byte[]{}, 46), cv, StringDecryptor.decrypt2(new byte[]{}, 197),
                        new String[]{String.valueOf(entry.getSequence())});
            }

        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 95),
                        StringDecryptor.decrypt2(new byte[]{}, 23) + dbName,
                        e);
            }
        } finally {
            if (db != null) {
                // Closing after every call means the next operation reopens the database through
                // getWritableDatabase.
                closeDatabaseQuietly(db);
            }
        }

    }

    public void deleteAll(List<DnsRecord> toDeleteList) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Every deletion runs in one transaction. setTransactionSuccessful is reached only
            // after the whole loop finishes, so an exception rolls back all deletions in the
            // batch. An empty list commits nothing.
            db.beginTransaction();
            for (DnsRecord entry : toDeleteList) {
                db.delete(StringDecryptor.decrypt2(new byte[]{}, 232), StringDecryptor.decrypt2(new byte[]{}, 51),
                        new String[]{String.valueOf(entry.getSequence())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 4),
                        StringDecryptor.decrypt2(new byte[]{}, 59) + dbName, e);
            }
        } finally {
            if (db != null) {
                // The transaction must end before the database closes. When getWritableDatabase
                // threw, db stays null and both steps are skipped.
                endTransactionQuietly(db);
                closeDatabaseQuietly(db);
            }
        }
    }

    public void saveAll(List<DnsRecord> insertList) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // All inserts and updates share one transaction, which also avoids a separate commit
            // per record.
            db.beginTransaction();

            for (DnsRecord insert : insertList) {

                final ContentValues cv = new ContentValues();
                cv.put(StringDecryptor.decrypt2(new byte[]{}, 216), insert.getHost());
                cv.put(StringDecryptor.decrypt2(new byte[]{}, 105), NetUtils.join(insert.getIps()));
                cv.put(StringDecoder.decode(new byte[]{}, 11), insert.getKey());
                cv.put(StringDecryptor.decrypt2(new byte[]{}, 202), Long.valueOf(insert.getTimestamp()));
                cv.put(StringDecryptor.decrypt2(new byte[]{}, 72), Integer.valueOf(insert.getIpType()));
                cv.put(StringDecryptor.decrypt2(new byte[]{}, 68), Integer.valueOf(insert.getTtl()));
                cv.put(StringDecoder.decode(new byte[]{}, 242), Integer.valueOf(insert.getSource()));
                // Same insert-or-update rule as save: -1 inserts and stores the returned row id,
                // and any other sequence updates that row.
                if (insert.getSequence() == -1) {
                    long id = db.insert(StringDecryptor.decrypt2(new byte[]{}, 185), null, cv);
                    insert.setSequence(id);

                } else {
                    db.update(StringDecryptor.decrypt2(new byte[]{}, 119), cv,
                                    StringDecoder.decode(new byte[]{}, 161),
                            new String[]{String.valueOf(insert.getSequence())});
                }
            }

            // Marking success only after the loop lets endTransactionQuietly commit the batch; any
            // earlier exception leaves it rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 23),
                        StringDecryptor.decrypt2(new byte[]{}, 53) + dbName,
                        e);
            }
        } finally {
            if (db != null) {
                endTransactionQuietly(db);
                closeDatabaseQuietly(db);
            }
        }
    }

    public List<DnsRecord> queryAll() {
        List<DnsRecord> list = new ArrayList<DnsRecord>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            // Reads every column of every row, with no filter or ordering.
            cursor = db.query(StringDecryptor.decrypt2(new byte[]{}, 62), null, null, null, null, null, null);
            // A null or empty cursor leaves the list empty, so callers get an empty list rather
            // than null.
            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    DnsRecord entry = new DnsRecord();
                    // The row id becomes the record's sequence, so a later save of this record
                    // updates the same row instead of inserting a copy.
                    entry.setSequence(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 254))));
                    entry.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 220))));
                    entry.setIps(NetUtils.splitToArray(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 39)))));
                    entry.setIpType(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 159))));
                    entry.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 131))));
                    entry.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 53))));
                    entry.setSource(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 37))));
                    entry.setKey(cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt2(new byte[]{}, 176))));
                    // Every record rebuilt here is flagged as coming from the cache.
                    entry.setFromCache(true);
                    list.add(entry);
                }
            }

        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 223),
                        StringDecryptor.decrypt2(new byte[]{}, 248) + dbName,
                        e);
            }
        } finally {
            // The cursor is closed before its database.
            if (cursor != null) {
                closeCursorQuietly(cursor);
            }
            if (db != null) {
                closeDatabaseQuietly(db);
            }
        }
        return list;
    }

    public int deleteExpired(Config config) {
        SQLiteDatabase db = null;
        // TimeUnit.SECONDS.toSeconds(1) is 1, so TTL equals the configured cache time, treated as
        // seconds.
        long TTL = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // The cutoff is now in epoch seconds minus TTL. For example, at 1,000,000 s with a cache
        // time of 600, the cutoff is 999,400, and that value is bound into the delete condition.
        long expiredTime = (System.currentTimeMillis() / 1000) - TTL;
        try {
            db = getWritableDatabase();
            int count = db.delete(StringDecryptor.decrypt2(new byte[]{}, 142),
                            StringDecryptor.decrypt2(new byte[]{}, 94),
                    new String[]{String.valueOf(expiredTime)});
            // Returns the number of rows deleted. The finally block still closes the database
            // after this return.
            return count;
        } catch (Exception e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 161),
                        StringDecoder.decode(new byte[]{}, 179) + dbName,
                        e);
            }
            // -1 tells the caller the delete failed, as opposed to 0, which means no rows matched.
            return -1;
        } finally {
            if (db != null) {
                closeDatabaseQuietly(db);
            }
        }
    }

    /**
     * Catches Throwable so cleanup in a finally block can never replace the calling method's
     * result with an exception. Null is ignored.
     */
    public static void closeDatabaseQuietly(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 59),
                        StringDecryptor.decrypt2(new byte[]{}, 251),
                        e);
            }
        }
    }

    /**
     * Commits if the transaction was marked successful and rolls it back otherwise. Any error is
     * logged rather than thrown.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 80),
                        e);
            }
        }
    }

    /**
     * Same quiet, null-tolerant pattern for cursors; queryAll calls it before closing the
     * database.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 42),
                        StringDecryptor.decrypt2(new byte[]{}, 98),
                        e);
            }
        }
    }
}
