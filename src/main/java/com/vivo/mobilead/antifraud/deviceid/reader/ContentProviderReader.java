/*
 * Reads an identifier from a content provider by querying a fixed URI through the context's
 * resolver and taking the string in one named column of the first row. When there is no resolver,
 * no cursor or no row, it returns an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.reader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;

public final class ContentProviderReader extends IdReader {

    private Context context;

    public ContentProviderReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        // 1. URI 构造
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 213));
        // 2. ContentResolver 查询
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        String id = "";
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and an empty cursor leaves id as the empty string.
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 168)));
            }
            // 3. 关闭
            cursor.close();
        }
        return id;
    }
}
