/*
 * Caches Serializable objects on disk, with one file per key under the app cache directory's
 * data_cache folder. put writes an object with Java serialization, getObject reads it back, and
 * remove deletes the file. Every call goes through the single instance that getInstance creates.
 */
package com.cyrofen.cache.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存的对象缓存:每个键一个文件,对象按 Java 序列化保存
 */
public class DataCache {

    private static DataCache instance;
    private final File dir;

    private DataCache(Context context) {
        // The key is used directly as the file name, so keys must be valid file names.
        dir = new File(context.getCacheDir(), "data_cache");
        dir.mkdirs();
    }

    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold on to the caller's
            // activity.
            instance = new DataCache(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        // An existing file for the key is overwritten. A failed write is only printed, and the
        // caller is not told.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            // A missing key, an unreadable file and a stored null all give null, so a caller
            // cannot tell them apart.
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key) {
        // The result of delete is ignored, so removing an absent key does nothing.
        new File(dir, key).delete();
    }
}
