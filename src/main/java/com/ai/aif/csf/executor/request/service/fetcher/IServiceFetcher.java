/*
 * Strategy that turns cached invoke info into a service object; ServiceFetcherAdapter instantiates
 * the configured implementation reflectively.
 */
package com.ai.aif.csf.executor.request.service.fetcher;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.service.cache.ServiceInvokeInfoCache;

public interface IServiceFetcher {

	Object getService(ServiceInvokeInfoCache.ServiceInvokeInfo serviceInvokeInfo) throws CsfException;
}
