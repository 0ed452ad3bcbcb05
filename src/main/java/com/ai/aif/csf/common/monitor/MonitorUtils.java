/*
 * Reads monitoring settings with a fixed fallback.
 */
package com.ai.aif.csf.common.monitor;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;

/**
 * 监控工具
 */
public class MonitorUtils {

    private static final int DEFAULT_INTERNAL = 1000;

    private MonitorUtils() {
    }

    /**
     * 监控数据流的推送间隔(毫秒)
     */
    public static int dataStreamInternal() {
        try {
            return (int) ServerConfig.getInstance().getLong("csf.server.monitor.stream.interval", DEFAULT_INTERNAL);
        } catch (CsfException e) {
            return DEFAULT_INTERNAL;
        }
    }
}
