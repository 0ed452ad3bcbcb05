/*
 * Custom safe-shutdown step that only counts its runs in a static counter, which WebTest reads
 * after running the shutdown hook.
 */
package com.ai.aif.csf.test;

import com.ai.aif.csf.api.common.safe.shutdown.ISafeShutdown;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 测试用自定义安全停机步骤：记录执行次数
 */
public class RecordingShutdown implements ISafeShutdown {

    public static final AtomicInteger RUNS = new AtomicInteger();

    public void safeShutdown() {
        RUNS.incrementAndGet();
    }
}
