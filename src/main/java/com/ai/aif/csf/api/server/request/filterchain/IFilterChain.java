/*
 * Hands a request context on to the remaining processing; failures surface as CsfException.
 */
package com.ai.aif.csf.api.server.request.filterchain;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfException;

/**
 * 过滤器链
 */
public interface IFilterChain {

    void doFilter(UniformContext requestContext) throws CsfException;
}
