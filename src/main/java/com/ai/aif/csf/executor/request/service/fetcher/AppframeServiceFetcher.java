/*
 * Default fetcher that ServiceFetcherAdapter uses when no fetcher is configured; it returns
 * ServiceFactory.getService for the cached interface class.
 */
package com.ai.aif.csf.executor.request.service.fetcher;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;
import com.ai.appframe2.service.ServiceFactory;

public class AppframeServiceFetcher implements IServiceFetcher {

	@Override
	public Object getService(
			ServiceInvokeInfoCache.ServiceInvokeInfo invokeInfo)
			throws CsfException {
		return ServiceFactory.getService(invokeInfo.interfaceClass);
	}

}
