/*
 * Keeps each file's bytes in memory after the first read, keyed by path. readFile holds the cache
 * lock only while finding or adding the entry, then loads under that entry's own lock. Reads of
 * different files can therefore run at once, while two reads of one file share a single load. A
 * failed load stores nothing, so the next call tries again.
 */
package app.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileCache
{
    public HashMap<String, CachedFile> files = new HashMap();

    public synchronized void clear() {
        files.clear();
    }



    public byte[] readFile(String path)
    {
        CachedFile cf;
        synchronized(this)
        {
            cf = files.get(path);
            if (cf == null) {
                cf = new CachedFile(path);
                files.put(path, cf);
            }
        }
        return cf.load();
    }

    public class CachedFile
    {
        public String path;
        public byte[] data;

        public CachedFile(String path)
        {
            this.path = path;
        }

        public synchronized byte[] load()
        {
            if (data != null) {
                return data;
            }
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(new File(path));
                // The buffer is sized from the length taken before reading. If the stream ends
                // early the loop stops and the unread tail stays zero. The cast to int keeps only
                // the low 32 bits of the length.
                int orgsize = (int)new File(path).length();
                data = new byte[orgsize];
                int readed = 0;
                while (readed < orgsize) {
                    int r = fin.read(data, readed, orgsize - readed);
                    if (r == -1) {
                        break;
                    }
                   readed += r;
                }
            }
            catch (Exception localException)
            {
                // Any failure, including a missing file, leaves data null, so load returns null
                // and a later call retries.
                data = null;
            }
            finally {
                try {
                    if (fin != null) {
                        fin.close();
                    }
                }
                catch (IOException localIOException) {}
            }
            return data;
        }
    }
}
