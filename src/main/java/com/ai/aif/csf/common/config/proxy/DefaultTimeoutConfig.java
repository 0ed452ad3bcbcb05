/*
 * Gives three timeouts in milliseconds, each read from configuration on every call with a built-in
 * default. Backend and shutdown default to 30000 and committing wait to 5000.
 */
package com.ai.aif.csf.common.config.proxy;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 缺省超时配置(毫秒)，配置读取失败时取内置缺省值
 */
public class DefaultTimeoutConfig {

    private static final transient Log LOGGER = LogFactory.getLog(DefaultTimeoutConfig.class);

    private DefaultTimeoutConfig() {
    }

    public static long backendDefaultTimeout() {
        return value("csf.server.backend.default.timeout", 30000L);
    }

    public static long defaultCommittingWaitTimeout() {
        return value("csf.server.committing.wait.timeout", 5000L);
    }

    public static long defaultServerShutdownTimeout() {
        return value("csf.server.shutdown.timeout", 30000L);
    }

    /**
     * Only CsfException, raised when the configuration cannot be loaded, is caught, logged and
     * replaced by the default. A non-numeric value still throws NumberFormatException to the
     * caller.
     */
    private static long value(String key, long defaultValue) {
        try {
            return ServerConfig.getInstance().getLong(key, defaultValue);
        } catch (CsfException e) {
            LOGGER.error("读取超时配置" + key + "失败，使用缺省值" + defaultValue, e);
            return defaultValue;
        }
    }
}
