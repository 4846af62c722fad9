package app.http.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.log.AppLog;

/**
 * Keeps one value (usually a list of models) under a key, serialized to a private file of the app
 * (the models are Serializable). A key that was never saved, or that cannot be read, loads null.
 */
public class DataLoader<T> {
    private static final String DIR = "data_cache";
    private final Context context;
    private final String key;

    public DataLoader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Saves a list of T, or a single value; null removes the key.
     */
    public void save(Object data) {
        write(context, key, data);
    }

    /**
     * What save stored last, or null.
     */
    @SuppressWarnings("unchecked")
    public <R> R load() {
        return (R) read(context, key);
    }

    static File fileOf(Context context, String key) {
        return new File(context.getApplicationContext().getDir(DIR, Context.MODE_PRIVATE), key);
    }

    static synchronized void write(Context context, String key, Object data) {
        File file = fileOf(context, key);
        if (data == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject((Serializable) data);
        } catch (Exception e) {
            AppLog.logError("DataLoader", "save " + key + " failed: " + e);
        }
    }

    static synchronized Object read(Context context, String key) {
        File file = fileOf(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AppLog.logError("DataLoader", "load " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * Drops every stored key.
     */
    static synchronized void clearAll(Context context) {
        File[] files = context.getApplicationContext().getDir(DIR, Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
