/*
 * Streams a request's body into a cache file and returns that file's path as the parsed result.
 * Any read or write failure becomes RequestException 402113 with the I/O message.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.util.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/** Downloads a file of the ad config into the SDK's cache folder, at the path CacheFileUtils gives it. */
public class DownloadRequest extends BaseRequest<String> {
    private final Context context;
    private final String b64;

    public DownloadRequest(Context context, String url, String b64, DownloadCallback listener) {
        super(1, url, listener);
        this.context = context;
        this.b64 = b64;
    }

    @Override
    public String parseResponse(EncryptedResponse response) throws RequestException {
        File file = new File(CacheFileUtils.getCacheFilePath(context, getUrl(), b64));
        // Creates the cache folder first, because FileOutputStream cannot open a file in a folder
        // that does not exist.
        file.getParentFile().mkdirs();
        // Both streams close on exit, the response body included, even when copying fails.
        try (InputStream in = response.inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RequestException(402113, e.getMessage());
        }
        return file.getPath();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
