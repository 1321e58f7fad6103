/*
 * Writes each stream to a file in one directory, named from the key, then deletes files with the
 * oldest modification times until the directory's total size is at most maxSize. The file just
 * written is never deleted, so an entry larger than maxSize stays in the directory even after
 * every other file is removed.
 */
package com.daltelio.zx.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存：每个 key 一个文件；超过最大容量时先删最久未写的文件
 */
public class DiskLruCache {
    private final File directory;
    private final long maxSize;

    public DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        // Creates the directory and any missing parents; an existing directory is left as it is.
        directory.mkdirs();
    }

    /**
     * 把流写入 key 对应的文件，返回该文件的路径
     */
    public synchronized String put(String key, InputStream in) throws IOException {
        // The name is the hex form of key.hashCode(), so two keys with the same hash share one
        // file and the later put overwrites the earlier one. Example: hash 255 gives ff, hash -1
        // gives ffffffff.
        File file = new File(directory, Integer.toHexString(key.hashCode()));
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[CacheConfig.IO_BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closed in finally so a failed read still releases the file; the input stream is not
            // closed here and stays with the caller.
            out.close();
        }
        trimToSize(file);
        return file.getAbsolutePath();
    }

    private void trimToSize(File keep) {
        File[] files = directory.listFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Sorted by last modification time, oldest first; rewriting a key's file makes it the
        // newest.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes from oldest to newest and stops as soon as the total fits. Example: maxSize 100,
        // files of 60 (oldest), 50 and 30 (just written): the total is 140, deleting 60 leaves 80,
        // and the loop stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].equals(keep)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }
}
