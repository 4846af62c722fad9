package app.http.store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A named map of values, kept in the same store as DataLoader: put/get one entry, or save/load the
 * whole map. AccountCleaner.remove(context, name) drops it.
 */
public class MapStore<K, V> {
    private final Context context;
    private final String name;

    public MapStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void put(K key, V value) {
        Map<K, V> map = load();
        map.put(key, value);
        save(map);
    }

    public V get(K key) {
        return load().get(key);
    }

    public void save(Map<K, V> map) {
        DataLoader.write(context, name, map == null ? null : new HashMap<>(map));
    }

    /**
     * The stored map, or a new empty one.
     */
    @SuppressWarnings("unchecked")
    public Map<K, V> load() {
        Object data = DataLoader.read(context, name);
        return data instanceof Map ? (Map<K, V>) data : new HashMap<K, V>();
    }
}
