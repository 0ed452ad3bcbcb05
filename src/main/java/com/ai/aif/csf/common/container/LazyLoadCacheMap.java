/*
 * Read-through cache in which a missed key is loaded by the loader and kept for later reads.
 */
package com.ai.aif.csf.common.container;

import com.ai.aif.csf.common.exception.CsfException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 懒加载缓存：键第一次被读取时由加载器加载一次并保存，加载失败时异常交给调用者且不缓存
 */
public class LazyLoadCacheMap<K, V> {

    public interface IValueLoader<K, V> {
        V loadByKey(K key) throws CsfException;
    }

    private final ConcurrentHashMap<K, V> cache = new ConcurrentHashMap<K, V>();

    private final IValueLoader<K, V> loader;

    public LazyLoadCacheMap(IValueLoader<K, V> loader) {
        this.loader = loader;
    }

    /**
     * Hits return without locking. A miss locks the whole map and checks again, so a key is loaded
     * at most once even under concurrent misses, but misses on different keys also wait for each
     * other. A null result is not cached, so the loader runs again on the next read. A loader
     * exception propagates and caches nothing. A null key throws NullPointerException from
     * ConcurrentHashMap.
     */
    public V get(K key) throws CsfException {
        V value = cache.get(key);
        if (value == null) {
            synchronized (this) {
                value = cache.get(key);
                if (value == null) {
                    value = loader.loadByKey(key);
                    if (value != null) {
                        cache.put(key, value);
                    }
                }
            }
        }
        return value;
    }
}
