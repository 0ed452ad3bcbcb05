/*
 * Callbacks around a warm-up. The before and after hooks may abort with CsfException, while the
 * exception hook receives the failure and declares no checked exception.
 */
package com.ai.aif.csf.api.common.warmup;

import com.ai.aif.csf.common.exception.CsfException;

/**
 * 预热拦截器：预热前、预热后以及预热异常时调用
 */
public interface IWarmupInterceptor {

    void beforeWarmup() throws CsfException;

    void afterWarmup() throws CsfException;

    void exceptionWarmup(Throwable e);
}
