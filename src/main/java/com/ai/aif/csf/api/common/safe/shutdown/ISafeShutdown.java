/*
 * Hook for an orderly stop; an implementation may throw any exception.
 */
package com.ai.aif.csf.api.common.safe.shutdown;

/**
 * 安全停机
 */
public interface ISafeShutdown {

    void safeShutdown() throws Exception;
}
