/*
 * Logs the request before the rest of the chain and the response after it, at debug level only.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecordFilter implements IFilter {
	private static transient Log LOGGER = LogFactory.getLog(RecordFilter.class);

	@Override
	public void doFilter(UniformContext context, IFilterChain chain) throws CsfException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(context.requestString());
		}
		chain.doFilter(context);
		if (LOGGER.isDebugEnabled()) {
			// The response is logged only when the call returns one, and nothing is logged after
			// the chain if the chain throws.
			if (context.isNeadReturn()) {
				LOGGER.debug(context.responseString());
			}
		}
	}
}
