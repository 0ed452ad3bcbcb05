/*
 * Limits how many calls to each service code may be counted as running at once, using a throughput
 * limit read from cached service info. Callers call increasement before running a service and
 * decreasement after it, on the one shared instance from getInstance. Both return -1 and leave the
 * count alone when no usable limit is configured. Otherwise the check and update of a service's
 * count in COUNTER happen while holding that service's own lock from LOCKER_MAP, so different
 * services never block each other.
 */
package com.ai.aif.csf.executor.request.throuput.control;

import com.ai.aif.csf.common.container.Counter;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThrouputController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThrouputController.class);

    /**
     * One lock object per service code, created on first use and never removed.
     */
    private ConcurrentHashMap<String, Object> LOCKER_MAP = new ConcurrentHashMap<String, Object>();

    private final Counter COUNTER = new Counter();

    /**
     * Volatile so a thread that skips the synchronized block in getInstance still sees a fully
     * built instance.
     */
    private static volatile ThrouputController INSTANCE = null;

    private static Object INSTANCE_LOCKER = new Object();

    public static ThrouputController getInstance() {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCKER) {
                if (INSTANCE == null) {
                    INSTANCE = new ThrouputController();
                }
            }
        }
        return INSTANCE;
    }

    private Object getLocker(String key) {
        Object locker = LOCKER_MAP.get(key);
        if (locker != null) {
            return locker;
        } else {
            // putIfAbsent followed by get makes two threads racing on a new key end up with the
            // same stored object; the losing thread's new Object is dropped.
            LOCKER_MAP.putIfAbsent(key, new Object());
            return LOCKER_MAP.get(key);
        }
    }

    private ThrouputController() {
    }

    /**
     * Returns -1 when no throughput is configured, when it is empty, or when it fails to parse;
     * for example " 50 " trims to 50, while "abc" throws NumberFormatException, which is logged
     * and yields -1.
     */
    private long getThrouputLimit(String serviceCode) {
        long invokeLimit = -1;
        try {
            String throughputStr = CachedServiceInfoUtils.getThroughput(serviceCode);
            if (StringUtils.isNotEmpty(throughputStr)) {
                invokeLimit = Long.valueOf(StringUtils.trim(throughputStr));
            }
        } catch (Exception e) {
            LOGGER.error("服务:" + serviceCode + "获取流量控制配置失败", e);
        }
        return invokeLimit;
    }

    /**
     * With limit 2, a count of 1 becomes 2 and 2 is returned, while a count of 2 throws
     * SERVICE_INVOKE_LIMIT without changing the count.
     */
    public long increasement(String serviceCode) throws CsfException {
        long invokeLimit = getThrouputLimit(serviceCode);
        if (invokeLimit == -1) {
            return invokeLimit;
        }

        synchronized (getLocker(serviceCode)) {
            long currentInvokeNum = COUNTER.get(serviceCode);
            if (invokeLimit != -1 && currentInvokeNum >= invokeLimit) {
                throw new CsfException(CsfError.SERVICE_INVOKE_LIMIT, new Object[]{serviceCode});
            }
            COUNTER.increasment(serviceCode);
            return COUNTER.get(serviceCode);
        }
    }

    /**
     * Decrements under the same per-service lock and returns the new count, or -1 without touching
     * the count when no limit is configured.
     */
    public long decreasement(String serviceCode) {
        long invokeLimit = getThrouputLimit(serviceCode);
        if (invokeLimit == -1) {
            return invokeLimit;
        }
        synchronized (getLocker(serviceCode)) {
            COUNTER.decreasment(serviceCode);
            return COUNTER.get(serviceCode);
        }
    }

}
