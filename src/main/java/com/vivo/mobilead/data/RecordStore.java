/*
 * Keeps one shared SQLite store of ad request records and reads and writes it. Inserts, updates
 * and deletes are posted to one background HandlerThread, so they run one at a time in the order
 * posted, while loadAll reads on the calling thread. Every operation pairs acquireDatabase with
 * release, and a shared reference count opens the writable database on the first acquire and
 * closes it when the count returns to zero. init must run first: until then the helper and handler
 * are null, so writes are dropped and reads come back empty.
 */
package com.vivo.mobilead.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RecordStore {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RecordStore instance;
    /**
     * Number of operations currently holding the database; the connection is opened on the step
     * from 0 to 1 and closed on the step from 1 to 0.
     */
    private AtomicInteger refCount = new AtomicInteger();
    /**
     * Shared connection, set by the first acquire and set back to null when the last holder
     * releases it.
     */
    private SQLiteDatabase database;
    private AdDatabaseHelper helper;
    /**
     * Runs the write tasks on thread; each write method returns without doing anything while this
     * is still null.
     */
    private Handler handler;
    private HandlerThread thread;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static RecordStore getInstance() {
        if (instance == null) {
            synchronized (RecordStore.class) {
                if (instance == null) {
                    instance = new RecordStore();
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized together with release, so a count change and the open or close it triggers
     * happen as one step. With no helper it returns null without touching the count, and the
     * matching release then stops at its own helper check.
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        if (helper == null) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 209),
                    StringDecoder.decode(new byte[]{}, 69));
            return null;
        }
        // Only the first holder opens the database. For example, two overlapping calls raise the
        // count to 1 and then 2, and only the first calls getWritableDatabase.
        if (refCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Uses the application context so the helper does not keep a shorter-lived context alive.
     */
    public synchronized void init(Context context) {
        helper = new AdDatabaseHelper(context.getApplicationContext());
        thread = new HandlerThread(StringDecryptor.decode(new byte[]{}, 1));
        thread.start();
        // The looper exists only after start, so the thread must be started before the handler is
        // built on it.
        handler = new Handler(thread.getLooper());
    }


    /**
     * Runs on the caller's thread rather than the handler thread, so it can overlap with pending
     * writes; the reference count keeps one shared connection open while both hold it.
     */
    public List<AdRequestInfo> loadAll() {
        List<AdRequestInfo> allItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            // If acquireDatabase returns null, the query on it throws, the catch below logs it,
            // and an empty list is returned.
            cursor = queryEntries(acquireDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int ercode = cursor.getInt(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 224)));
                    // Negative codes fall back to 5
                    int effectErrcode = ercode < 0 ? 5 : ercode;
                    // State is always one above the effective error code. A stored code of -2
                    // becomes 5 and gives state 6; a stored 0 gives state 1.
                    int state = effectErrcode + 1;
                    long time = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 196)));
                    String originalUrl = cursor
                            .getString(
                                    cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 223)));
                    String token = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 92)));
                    // The value read here later serves as the key in the where clause for update
                    // and delete.
                    long expireTiime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 67)));
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 29)));
                    String appName = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 30)));
                    String pkgName = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 57)));
                    String summary = cursor
                            .getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 152)));
                    int adCount = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 146)));
                    int retryCount = cursor
                            .getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 150)));
                    AdRequestInfo info = new AdRequestInfo(originalUrl, token, time, state,
                            effectErrcode, expireTiime);
                    info.setAppName(appName);
                    info.setPkgName(pkgName);
                    info.setSummary(summary);
                    info.setCount(adCount);
                    info.setRetryCount(retryCount);
                    allItems.add(info);
                }
            } else {
                LogUtil.info(StringDecryptor.decode(new byte[]{}, 222),
                        StringDecoder.decode(new byte[]{}, 177));
            }
        } catch (Exception e) {
            // getColumnIndexOrThrow throws when a column is missing. Any exception ends the loop,
            // but rows already added are kept and returned.
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 123),
                    StringDecryptor.decode(new byte[]{}, 72),
                    e);
        } finally {
            if (cursor != null) {
                try {
                    // Closed inside its own try, so a failing close cannot skip the release below.
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.infoWithThrowable(StringDecryptor.decode(new byte[]{}, 207),
                            StringDecoder.decode(new byte[]{}, 176),
                            e);
                }
            }
            // Runs on every path, including errors, so each acquire above is balanced.
            release();
        }

        LogUtil.verbose(StringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 161) + allItems.size());
        return allItems;
    }

    /**
     * The task checks for null info only when it runs, and skips it then. The row is matched by
     * the expire time value, which insertEntry replaces with the new row id.
     */
    public void deleteEntry(final AdRequestInfo info) {
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override public void safelyRun() {
                if (info == null) {
                    return;
                }

                SQLiteDatabase db = null;
                try {
                    LogUtil.verbose(StringDecryptor.decode(new byte[]{}, 131),
                            StringDecryptor.decode(new byte[]{}, 104) + info.getUrl() + StringDecryptor
                                    .decode(
                                            new byte[]{}, 220) + info.getToken()
                                    + StringDecryptor.decode(
                                    new byte[]{}, 212) + info.getExpireTime() + StringDecoder.decode(
                                    new byte[]{}, 125)
                                    + info.getErrCode());
                    db = acquireDatabase();
                    ContentValues dCv = new ContentValues();
                    dCv.put(StringDecryptor.decode(new byte[]{}, 82),
                            Integer.valueOf(2));
                    // The where clause is a fixed prefix followed by the long value as decimal
                    // text, with no bound arguments.
                    String deleteWhere =
                            StringDecoder.decode(new byte[]{}, 181)
                                    + info.getExpireTime();
                    // delete returns the number of rows removed; the log only records whether it
                    // was more than zero.
                    int deleteCount = db.delete(StringDecoder.decode(new byte[]{}, 227), deleteWhere,
                            null);
                    LogUtil.verbose(StringDecoder.decode(new byte[]{}, 48),
                            StringDecryptor.decode(new byte[]{}, 94) + info.getExpireTime()
                                    + StringDecoder.decode(new byte[]{}, 253)
                                    + (deleteCount > 0));
                } catch (Exception e) {
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 152),
                            StringDecoder.decode(new byte[]{}, 61) + e);
                } finally {
                    release();
                }
            }
        });
    }

    /**
     * Because every write goes through the same handler thread in post order, an update or delete
     * posted after this insert sees the row id it stores in info.
     */
    public void insertEntry(final AdRequestInfo info) {
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String token = StringDecoder.decode(new byte[]{}, 218) + System.currentTimeMillis();
                LogUtil.error(StringDecryptor.decode(new byte[]{}, 124), token);
                if (info == null) {
                    return;
                }

                SQLiteDatabase db = null;
                try {
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 240),
                            StringDecryptor.decode(new byte[]{}, 54) + info.getUrl() + StringDecryptor
                                    .decode(
                                            new byte[]{}, 95)
                                    + info.getToken() + StringDecryptor.decode(new byte[]{}, 254)
                                    + info.getSummary());
                    db = acquireDatabase();
                    long rowId =
                            db.insert(StringDecryptor.decode(new byte[]{}, 113), null, buildValues(info));
                    // insert returns the new row id, or -1 on failure. That id overwrites info's
                    // expire time, which update and delete later use to find the row.
                    info.setExpireTime(rowId);
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 75),
                            StringDecryptor.decode(new byte[]{}, 121) + System
                            .currentTimeMillis());
                } catch (Exception e) {
                    // Exceptions, including a null database, are logged and swallowed. In that
                    // case the expire time is left as it was.
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 77),
                            StringDecryptor.decode(new byte[]{}, 42) + e);
                } finally {
                    release();
                }
            }
        });
    }

    /**
     * Writes only the error code column of the matching row; other stored fields are not changed.
     */
    public void updateEntry(final AdRequestInfo info) {
        if (handler == null) return;
        handler.post(new SafeRunnable() {
            @Override public void safelyRun() {
                if (info == null) {
                    return;
                }

                SQLiteDatabase db = null;
                try {
                    LogUtil.verbose(StringDecryptor.decode(new byte[]{}, 96),
                            StringDecryptor.decode(new byte[]{}, 166) + info.getUrl() + StringDecryptor
                                    .decode(
                                            new byte[]{}, 100)
                                    + info.getToken() + StringDecryptor.decode(
                                    new byte[]{}, 29) + info.getExpireTime()
                                    + StringDecryptor.decode(
                                    new byte[]{}, 130) + info.getErrCode());
                    db = acquireDatabase();
                    ContentValues updateCv = new ContentValues();
                    updateCv.put(StringDecoder.decode(new byte[]{}, 125),
                            Integer.valueOf(info.getErrCode()));
                    String selectUpdateWhere =
                            StringDecoder.decode(new byte[]{}, 142) + info
                                    .getExpireTime();
                    // update returns the number of rows changed; zero means no row matched the
                    // expire time value.
                    int expireFlag = db
                            .update(StringDecoder.decode(new byte[]{}, 25), updateCv,
                                    selectUpdateWhere,
                                    null);
                    LogUtil.verbose(StringDecryptor.decode(new byte[]{}, 4),
                            StringDecoder.decode(new byte[]{}, 250) + info.getExpireTime()
                                    + StringDecoder.decode(
                                    new byte[]{}, 91)
                                    + (expireFlag > 0));
                } catch (Exception e) {
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 195),
                            StringDecoder.decode(new byte[]{}, 228) + e);
                } finally {
                    release();
                }
            }
        });
    }

    /**
     * Selects every column (null projection), uses a selection built from three fixed pieces with
     * no arguments, and sets no grouping or ordering, so rows come back in SQLite's own order.
     */
    private Cursor queryEntries(SQLiteDatabase database) {

        StringBuffer selection = new StringBuffer();
        selection
                .append(StringDecryptor.decode(new byte[]{}, 28))
                .append(StringDecoder.decode(new byte[]{}, 212))
                .append(StringDecryptor.decode(new byte[]{}, 33));

        return database
                .query(StringDecoder.decode(new byte[]{}, 66), null, selection.toString(), null,
                        null, null,
                        null);
    }

    /**
     * Maps each record field to its column for insert. The getters' results are boxed so they fit
     * ContentValues' object overloads.
     */
    private ContentValues buildValues(AdRequestInfo info) {
        ContentValues cv = new ContentValues();
        String url = info.getUrl();
        cv.put(StringDecoder.decode(new byte[]{}, 193), url);

        Integer appState = info.getState();
        cv.put(StringDecoder.decode(new byte[]{}, 108), appState);

        Long createTime = info.getCreateTime();
        cv.put(StringDecoder.decode(new byte[]{}, 8), createTime);
        Integer errorCode = info.getErrCode();
        cv.put(StringDecoder.decode(new byte[]{}, 233), errorCode);

        String token = info.getToken();
        cv.put(StringDecoder.decode(new byte[]{}, 217), token);

        String appName = info.getAppName();
        cv.put(StringDecoder.decode(new byte[]{}, 156), appName);

        String pkgName = info.getPkgName();
        cv.put(StringDecoder.decode(new byte[]{}, 224), pkgName);

        Integer adCount = info.getCount();
        cv.put(StringDecoder.decode(new byte[]{}, 191), adCount);

        Integer retryCount = info.getRetryCount();
        cv.put(StringDecryptor.decode(new byte[]{}, 223),
                retryCount);

        // A null or empty summary is left out of the values entirely rather than being written as
        // empty.
        if (!TextUtils.isEmpty(info.getSummary())) {
            String summary = info.getSummary();
            cv.put(StringDecoder.decode(new byte[]{}, 73), summary);
        }
        return cv;
    }

    /**
     * Shares the lock with acquireDatabase. It returns without decrementing when there is no
     * helper or no open connection.
     */
    private synchronized void release() {
        if (helper == null) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 85),
                    StringDecryptor.decode(new byte[]{}, 77));
            return;
        }

        if (database == null) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 193),
                    StringDecryptor.decode(new byte[]{}, 12));
            return;
        }

        try {
            // At zero, the connection is closed and cleared so that the next acquire opens a fresh
            // one.
            if (refCount.decrementAndGet() == 0) {
                // Closing database
                database.close();
                database = null;
            }
        } catch (Exception e) {
            // Close failures are ignored
        }
    }
}
