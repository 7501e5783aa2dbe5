/*
 * Deletes app storage directories. deleteRecursively walks a directory tree depth-first: it
 * removes files, then each emptied subdirectory, then the directory itself. Each clear method gets
 * one directory from the Context, or builds a path from the package name and fixed strings, and
 * passes it to deleteRecursively. clearAll runs all five clear methods in a fixed order and then
 * deletes any extra full paths the caller gives.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.io.File;

/**
 * 清理应用目录
 */
public class CacheCleaner {

    /**
     * 递归删除目录下的内容及目录本身
     */
    public static void deleteRecursively(File target) {
        // null is accepted, so results of getters that may return null, such as
        // getExternalCacheDir, can be passed straight in.
        if (null == target) {
            return;
        }
        // Only existing directories are handled. A missing path or a plain file is left as it is.
        if ((target.exists()) && (target.isDirectory())) {
            File[] files = target.listFiles();
            for (File f :
                    files) {
                Log.i(StringDecryptor.decrypt(new byte[]{}, 109),
                        StringDecoder.decode(new byte[]{}, 167) + f.getPath());
                // Each entry has its own try, so an exception on one entry is logged and the loop
                // moves on to the next entry.
                try {
                    if (f.isDirectory()) {
                        // The recursive call empties the subdirectory and then removes it, because
                        // every call ends with target.delete().
                        deleteRecursively(f);
                    } else {
                        boolean deleted = f.delete();
                        Log.i(StringDecryptor.decrypt(new byte[]{}, 133),
                                StringDecoder.decode(new byte[]{}, 211) + deleted);
                    }
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 87),
                            StringDecoder.decode(new byte[]{}, 142) + e.toString());
                }
            }
            // Runs after all children are processed. File.delete only removes an empty directory
            // and its result is not checked, so a directory with a leftover entry stays.
            target.delete();
        }
    }
    /**
     * Order is cache, external cache, the two package-name paths, files, then each varargs path.
     * With no extra arguments the loop does nothing.
     */
    public static void clearAll(Context context, String... varargs){
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        for (String one :
                varargs) {
            deleteByPath(one);
        }
    }

    /**
     * 外部存储可用时清理外部缓存目录
     */
    public static void clearExternalCache(Context context) {
        // Runs only when the storage state equals the string from StringDecryptor; otherwise the
        // external cache is left alone.
        if (Environment.getExternalStorageState()
                .equals(StringDecryptor.decrypt(new byte[]{}, 218))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清理由包名拼出的私有目录
     */
    public static void clearSharedPrefs(Context context) {
        // The path is the StringDecryptor prefix, the package name and the StringDecoder suffix,
        // joined with no separator added here.
        deleteRecursively(new File(StringDecryptor.decrypt(new byte[]{}, 237) + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, 61)));
    }

    /**
     * 清理别的目录路径 ，filePath需要完整的文件路径
     */

    public static void deleteByPath(String filePath) {
        // filePath must name a directory for anything to be removed, because deleteRecursively
        // ignores plain files.
        File file = new File(filePath);
        deleteRecursively(file);
    }

    /**
     * 清理 files 目录
     */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清理 cache 目录
     */
    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清理由包名拼出的私有目录
     */
    public static void clearDatabases(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 24) + context.getPackageName()
                + StringDecryptor.decrypt(new byte[]{}, 121)));
    }

}
