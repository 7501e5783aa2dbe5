/*
 * Reads and writes values through Android content providers, choosing the URI from an integer type
 * code. queryValue builds one of six URIs, some ending with the caller's string, and returns one
 * column from the first row. insertBatch bulk-inserts rows under one of two URIs ending with the
 * app id. Both return null or false for unknown codes and failures instead of throwing.
 */
package com.vivo.mobilead.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReportSender {

    private Context context;

    public ReportSender(Context context) {
        this.context = context;
    }

    /**
     * Types 1, 2 and 4 append str to the base URI; 0, 3 and 5 ignore it; any other type returns
     * null with no query.
     */
    public String queryValue(int type, String str) {
        Uri uri;
        String defaultCampaign = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 30));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 167) + str);
                break;
            case 2:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 33) + str);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 57));
                break;
            case 4:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 15) + str);
                break;
            case 5:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 186));
                break;
            default:
                uri = null;
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 218), StringDecryptor.decrypt2(new byte[]{}, 163));
                return null;
            }
            // Only the first row is read; an empty cursor leaves the result null.
            if (cursor.moveToNext()) {
                defaultCampaign = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 218)));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 189), StringDecoder
                    .decode(new byte[]{}, 203));
            defaultCampaign = null;
        } finally {
            // Closes the cursor whether the read succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultCampaign;
    }

    /**
     * Only types 6 and 7 give a URI; any other type returns false without touching the resolver.
     */
    public boolean insertBatch(int type, String appId, ContentValues[] valuesArr) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 8) + appId);
                break;
            case 7:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 103) + appId);
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int num = this.context.getContentResolver().bulkInsert(uri, valuesArr);
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 204) + num);
            // bulkInsert returns the count of rows inserted, so three inserted rows give 3 and
            // true, while zero rows give false.
            if (num != 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 27), StringDecryptor.decrypt2(new byte[]{}, 71));
            return false;
        }
    }
}
