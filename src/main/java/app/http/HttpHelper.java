/*
 * Sends text by POST and reads the whole answer as UTF-8 text, returned with its status; any
 * failure along the way yields code -1 and an empty body instead of an exception.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain blocking HTTP requests; call it off the main thread.
 */
public class HttpHelper {

    public HttpResponse postText(String url, String text) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after ten seconds, ending in the -1 answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Codes from 400 up carry their body on the error stream, which may be null, hence the
            // check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read reports the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, body.toString("UTF-8"));
        } catch (Exception e) {
            return new HttpResponse(-1, "");
        } finally {
            // The connection is let go on success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
