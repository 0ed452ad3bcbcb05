/*
 * One processing step over a shared request context. The chain is passed in so the filter can hand
 * the same context on; problems surface as CsfException.
 */
package com.ai.aif.csf.api.server.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;

/**
 * 请求过滤器
 */
public interface IFilter {

    void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException;
}
