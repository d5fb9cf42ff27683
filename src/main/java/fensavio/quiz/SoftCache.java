package fensavio.quiz;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache of soft references keyed by resource id. maxSize counts entries. It is
 * synchronized, since loader tasks put from a worker thread while the UI thread reads.
 */
public class SoftCache<T> {
    private final Map<Integer, SoftReference<T>> entries;

    public SoftCache(final int maxSize) {
        entries = new LinkedHashMap<Integer, SoftReference<T>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, SoftReference<T>> eldest) {
                return size() > maxSize;
            }
        };
    }

    /**
     * Returns null when the key is absent or its value has been collected.
     */
    public synchronized T get(Integer key) {
        SoftReference<T> ref = entries.get(key);
        if (ref == null) {
            return null;
        }
        T value = ref.get();
        if (value == null) {
            entries.remove(key);
        }
        return value;
    }

    public synchronized void put(Integer key, T value) {
        entries.put(key, new SoftReference<T>(value));
    }
}
