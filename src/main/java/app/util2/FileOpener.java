/*
 * Launches an external activity to view a file and does nothing when the file is null.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.File;

public class FileOpener {
    public static void openFile(Context context, File file) {
        Intent intent;
        Uri contentUri;
        String mimeType;
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 167));
                // grant read access to the content URI
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 212), file);
                mimeType = StringDecoder.decode(new byte[]{}, 224);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 165));
                contentUri = Uri.fromFile(file);
                mimeType = StringDecryptor.decrypt2(new byte[]{}, 24);
            }
            intent.setDataAndType(contentUri, mimeType);
            // start in a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The new-task flag lets a Context that is not an Activity start the activity, and
            // startActivity throws if nothing can handle the intent.
            context.startActivity(intent);
        }
    }
}
