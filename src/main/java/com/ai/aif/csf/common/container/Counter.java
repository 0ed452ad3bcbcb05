/*
 * Thread-safe counters kept per string key. Each key is created at zero on first use and is never
 * removed.
 */
package com.ai.aif.csf.common.container;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按键计数
 */
public class Counter {

    private final ConcurrentHashMap<String, AtomicLong> counts = new ConcurrentHashMap<String, AtomicLong>();

    /**
     * Reads again after putIfAbsent so that threads racing on a new key all get the same
     * AtomicLong. A losing thread's new instance is discarded.
     */
    private AtomicLong counter(String key) {
        AtomicLong count = counts.get(key);
        if (count == null) {
            counts.putIfAbsent(key, new AtomicLong(0));
            count = counts.get(key);
        }
        return count;
    }

    /**
     * Reading an unknown key creates its entry with value 0.
     */
    public long get(String key) {
        return counter(key).get();
    }

    public long increasment(String key) {
        return counter(key).incrementAndGet();
    }

    public long decreasment(String key) {
        return counter(key).decrementAndGet();
    }
}
