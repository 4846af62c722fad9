package app.http.store;

import android.content.Context;

/**
 * One object kept under a key, in the same store as DataLoader.
 */
public class ObjectCache<T> {
    private final Context context;
    private final String key;

    public ObjectCache(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void save(T data) {
        DataLoader.write(context, key, data);
    }

    @SuppressWarnings("unchecked")
    public T load() {
        return (T) DataLoader.read(context, key);
    }
}
