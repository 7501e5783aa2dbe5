/*
 * Reads an identifier from the first row of a content-provider query. It returns "" when the
 * cursor is null, the column is absent or anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;

/**
 * 通过ContentProvider获取
 */
public final class QueryIdProvider extends IdReader {
    private Context context;

    public QueryIdProvider(Context context) {
        this.context = context;
    }
    @Override
    public final String getIdentifier() {
        String id = "";
        try {
            Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, 115));
            Cursor query = this.context.getContentResolver().query(parse, null, null, new String[]{}, null);
            if (query != null) {
                // The moveToFirst result is not checked; on an empty cursor getString throws, and
                // the catch returns "".
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 207));
                // getColumnIndex returns -1 for a missing column, which leaves id as "".
                if (columnIndex >= 0) {
                    id = query.getString(columnIndex);
                }
                query.close();
            }
            return id;
        } catch (Throwable th) {
            return "";
        }
    }

}
