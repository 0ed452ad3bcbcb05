/*
 * One warm-up action whose failure surfaces as CsfException.
 */
package com.ai.aif.csf.api.common.warmup;

import com.ai.aif.csf.common.exception.CsfException;

/**
 * 预热器
 */
public interface IWarmUpper {

    void warmup() throws CsfException;
}
