/*
 * Wraps another filter so that it runs only outside develop mode; in develop mode the request goes
 * straight to the next filter in the chain.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;

/**
 * Description: 包装外部指定的Filter，开发态下跳过该Filter，非开发态下交由其处理
 */
public class DevelopNoHandleWrapperFilter implements IFilter {

	private IFilter nonDevelopFilter = null;

	public DevelopNoHandleWrapperFilter(IFilter mappingFilter) {
		this.nonDevelopFilter = mappingFilter;
	}

	@Override
	public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
		if (requestContext.isDevelopPattern()) {
			chain.doFilter(requestContext);
		} else {
			// This branch does not call the chain itself, so the request continues only if the
			// wrapped filter calls it.
			nonDevelopFilter.doFilter(requestContext, chain);
		}
	}
}
